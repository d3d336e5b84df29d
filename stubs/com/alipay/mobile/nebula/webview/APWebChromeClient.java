package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's web-view chrome client contract (the web kernel is a host): told a page's title and loading progress; only the members its callers use. */
public interface APWebChromeClient {
    void onReceivedTitle(APWebView view, String title);

    void onProgressChanged(APWebView view, int newProgress);
}
