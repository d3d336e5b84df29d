package com.alipay.mobile.nebula.appcenter.download;

/** Stand-in for the H5 container's download callback; a listener overrides the events it wants. */
public abstract class H5DownloadCallback {
    public abstract void onFinish(H5DownloadRequest request, String savePath);

    public void onFailed(H5DownloadRequest request, int errorCode, String errorMsg) {
    }

    public void onCancel(H5DownloadRequest request) {
    }
}
