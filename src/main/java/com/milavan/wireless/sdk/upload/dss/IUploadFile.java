package com.milavan.wireless.sdk.upload.dss;

/**
 * 可上传的文件
 */
public interface IUploadFile {

    /**
     * 得到文件路径
     */
    String getFilePath();

    /**
     * 得到文件二进制数据, 上传时需要
     */
    byte[] getFileData();

    /**
     * 得到快递单号, 上传文件时需要
     */
    String getOrderNumber();

}
