/*
 * Receives the outcome of an upload, keyed by business type, business id and pack id.
 */
package com.milavan.wireless.locus.transfer;

/**
 * @purpose 上传响应回调接口
 */

public interface ITransferCallback {
    void onSuccess(String bizType, String bizId, String packId,String result);
    void onFail(String bizType, String bizId, String packId, String errorCode,String errorMsg);
}
