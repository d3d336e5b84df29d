package com.milavan.wireless.im.module.upload;

/**
 * Progress and result of one upload.
 */
public interface IFileUploadListener {

    void onStart(UploadFileInfo fileInfo);

    void onPaused(UploadFileInfo fileInfo);

    void onResume(UploadFileInfo fileInfo);

    void onCancel(UploadFileInfo fileInfo);

    /**
     * Percentage from 0 to 100.
     */
    void onProgress(int progress);

    void onFinish(UploadFileInfo fileInfo, UploadResult uploadResult);

    void onError(String errorCode, Throwable e);
}
