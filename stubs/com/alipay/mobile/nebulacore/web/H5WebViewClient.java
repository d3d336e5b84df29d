package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

/** Stand-in for the H5 core's web-view client of a page: its page engine is a host not in this build, so it keeps the page and does nothing more when loading ends; subclasses add their own handling. */
public class H5WebViewClient implements APWebViewClient {
    protected H5PageImpl h5Page;

    public H5WebViewClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void onPageFinished(APWebView view, String url, long intervalFinished) {
    }

    @Override
    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
    }
}
