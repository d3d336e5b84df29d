package com.milavan.wireless.sdk.upload.aus.wrapper;

/**
 * Adds queue and lifecycle events; the proxy forwards these only to implementers.
 */
public interface ICNTaskListener2 extends ICNTaskListener {
    void onPause(ICNUploadTask task);

    void onResume(ICNUploadTask task);

    void onStart(ICNUploadTask task);

    void onWait(ICNUploadTask task);
}
