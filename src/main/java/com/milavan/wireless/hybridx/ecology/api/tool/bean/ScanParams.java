package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * 扫描相关接口参数
 */
public class ScanParams {

    /**
     * 扫描所有码
     */
    public static final int TYPE_ALL = 0;
    /**
     * 扫描条形码
     */
    public static final int TYPE_BAR_CODE = 1;
    /**
     * 扫描二维码
     */
    public static final int TYPE_QR_CODE = 2;

    /**
     * 扫码类型
     */
    public int type;
}
