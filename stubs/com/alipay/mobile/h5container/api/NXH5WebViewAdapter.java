package com.alipay.mobile.h5container.api;

import com.alipay.mobile.nebula.webview.APWebView;

/** Stand-in for the NXH5WebViewAdapter of the outside H5 container SDK (its page engine is a host not in this project): a page's web view as the engine wraps it; only the members its callers use. */
public interface NXH5WebViewAdapter extends APWebView {
    NXH5WebViewClientAdapter getWebViewClient();

    H5Page getH5Page();

    /* The page web view's own members, around the web kernel's view. */
    int getWebViewIndex();
    void init(boolean delayCreate);
    com.alipay.mobile.nebula.webview.APWebSettings.TextSize getTextSize(int textSize);
    void execJavaScript4EmbedView(String javascript, com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback jsCallback);
    void setH5OverScrollListener(com.alipay.mobile.nebula.refresh.H5OverScrollListener overScrollListener);
    void onRelease();
    void setAPWebViewListener(com.alipay.mobile.nebula.webview.APWebViewListener webViewListener);
    com.alipay.mobile.h5container.api.H5Plugin getH5NumInputKeyboard();
    com.alipay.mobile.h5container.api.H5Plugin getH5NativeInput();
    APWebView getInternalContentView();
    com.alipay.mobile.nebula.webview.APWebChromeClient getWebChromeClient();
    void getStartupPerformanceStatistics(android.webkit.ValueCallback<String> callback);
    boolean isFirstCreateWebview();
}
