package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's listener told when a page starts a download. */
public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
