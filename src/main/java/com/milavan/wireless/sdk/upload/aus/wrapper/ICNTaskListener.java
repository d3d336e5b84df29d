package com.milavan.wireless.sdk.upload.aus.wrapper;

/**
 * Receives an upload's outcome and progress, forwarded by TaskListenerProxy.
 */
public interface ICNTaskListener {
    void onCancel(ICNUploadTask task);

    void onFailure(ICNUploadTask task);

    void onProgress(ICNUploadTask task, int percent);

    void onSuccess(ICNUploadTask task, ICNUploadTaskResult result);
}
