package com.milavan.wireless.sdk.upload.dss;

/**
 * DSS上传文件，上传结果
 */
public interface IUploadResult {

    /**
     * 上传成功
     */
    void onSuccess(String objectName);

    /**
     * 上传失败
     */
    void onFailed(int errCode, String errMsg);

}
