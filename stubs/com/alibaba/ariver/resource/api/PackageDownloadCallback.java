package com.alibaba.ariver.resource.api;

/** Stand-in for the mini-app container's package download callback. */
public interface PackageDownloadCallback {
    void onPrepare(String url);

    void onProgress(String url, int progress);

    void onCancel(String url);

    void onFinish(String savePath);

    void onFailed(String url, int errorCode, String errorMsg);
}
