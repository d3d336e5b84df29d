package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

/** Stand-in for the H5 core's web-view chrome client of a page: its page engine is a host not in this build, so it keeps the page and does nothing more with titles and progress; subclasses add their own handling. */
public class H5WebChromeClient implements APWebChromeClient {
    protected H5PageImpl h5Page;

    public H5WebChromeClient(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
    }

    @Override
    public void onProgressChanged(APWebView view, int newProgress) {
    }
}
