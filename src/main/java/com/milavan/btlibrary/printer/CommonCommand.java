package com.milavan.btlibrary.printer;

/**
 * 打印机公共指令集
 */
public class CommonCommand {
    /**
     * 文本
     */
    public static String TEXT = "T";
    /**
     * 与上面水平打印时相同，方向顺时针旋转90度
     */
    public static String TEXT90 = "T90";
    /**
     * 与上面水平打印时相同，方向顺时针旋转180度
     */
    public static String TEXT180 = "T180";
    /**
     * 与上面水平打印时相同，方向顺时针旋转270度
     */
    public static String TEXT270 = "T270";
    /**
     * Code 128 条码
     */
    public static String CODE128 = "128";
    /**
     * Code 39条形码
     */
    public static String CODE39 = "39";
    /**
     * Code 93 条形码
     */
    public static String CODE93 = "93";
    /**
     * Codabar 条形码
     */
    public static String CODABAR = "CODABAR";
    /**
     * EAN-8 条形码
     */
    public static String EAN8 = "EAN8";
    /**
     * EAN-13 条形码
     */
    public static String EAN13 = "EAN13";
    /**
     * UPC-A 条形码
     */
    public static String UPCA = "UPCA";
    /**
     * UPC-E 条形码
     */
    public static String UPCE = "UPCE";
    /**
     * ITF(Interleaved2 of 5) 条形码
     */
    public static String I2OF5 = "I2OF5";
    /**
     * 二维码 水平方向
     */
    public static String BARCODE = "BARCODE";
    /**
     * BARCODE顺时针旋转90度
     */
    public static String VBARCODE = "VBARCODE";
}
