package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.webview.APWebView;

/** Stand-in for the NXH5WebViewAdapter of the outside H5 container SDK (its page engine is a host not in this project): a page's web view as the engine wraps it; only the members its callers use. */
public interface NXH5WebViewAdapter extends APWebView {
    NXH5WebViewClientAdapter getWebViewClient();

    H5Page getH5Page();
}
