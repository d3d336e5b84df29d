/*
 * Holds a single lazily created instance that works out barcode and QR code widths for given data.
 * The public methods pass their arguments straight to native methods from the library loaded when
 * the class is first initialised.
 */
package com.milavan.sdk.cnbluetoothprinter;

public class BarcodeUtil {
    static {
        System.loadLibrary("parse-xml-lib");
        System.loadLibrary("parse-xml-lib");
    }
    private static BarcodeUtil instance;

    private BarcodeUtil(){}
    public static BarcodeUtil getInstance(){
        if(instance == null){
            instance = new BarcodeUtil();
        }
        return instance;
    }

    /**
     * 计算条码的宽度
     */
    public int getWidth(String data, int height) {
        return getBarcodeWidth(data, height);
    }

    /**
     * 计算二维码的宽度
     */
    public int getQrWidth(String data, int version){
        return getQrcodeWidth(data, version);
    }

    /**
     * Implemented in native code, so the width returned depends only on that implementation.
     */
    private native int getBarcodeWidth(String data, int height);
    private native int getQrcodeWidth(String data, int version);
}
