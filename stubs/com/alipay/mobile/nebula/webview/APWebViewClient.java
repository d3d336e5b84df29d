package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's web-view client contract (the web kernel is a host): told how a page's loading ends; only the members its callers use. */
public interface APWebViewClient {
    void onPageFinished(APWebView view, String url, long intervalFinished);

    void onReceivedError(APWebView view, int errorCode, String description, String failingUrl);
}
