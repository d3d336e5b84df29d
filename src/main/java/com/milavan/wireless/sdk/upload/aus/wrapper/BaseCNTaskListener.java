/*
 * Implements every callback of ICNTaskListener2 as an empty method, so a subclass overrides only
 * the events it needs. Because it implements ICNTaskListener2, TaskListenerProxy also forwards the
 * wait, start, resume and pause events to its subclasses instead of skipping them.
 */
package com.milavan.wireless.sdk.upload.aus.wrapper;

public class BaseCNTaskListener implements ICNTaskListener2 {
    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener
    public void onSuccess(ICNUploadTask task, ICNUploadTaskResult result) {
    }

    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener
    public void onFailure(ICNUploadTask task) {
    }

    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener
    public void onCancel(ICNUploadTask task) {
    }

    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener
    public void onProgress(ICNUploadTask task, int percent) {
    }

    /**
     * Empty so that a subclass ignoring queue and lifecycle states acts like a plain
     * ICNTaskListener.
     */
    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener2
    public void onWait(ICNUploadTask task) {
    }

    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener2
    public void onStart(ICNUploadTask task) {
    }

    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener2
    public void onResume(ICNUploadTask task) {
    }

    @Override // com.milavan.wireless.sdk.upload.aus.wrapper.ICNTaskListener2
    public void onPause(ICNUploadTask task) {
    }
}
