package com.alipay.mobile.nebula.appcenter.download;

/** Stand-in for the H5 container's download callback. */
public interface H5DownloadCallback {
    void onFinish(H5DownloadRequest request, String savePath);

    void onFailed(H5DownloadRequest request, int errorCode, String errorMsg);
}
