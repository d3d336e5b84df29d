package com.alipay.mobile.nebula.webview;

import android.webkit.ValueCallback;

/** Stand-in for the H5 container's start-up timing of a web view of the third-party kernel (a host). */
public interface APWebViewPerformance {
    void getStartupPerformanceStatistics(ValueCallback<String> callback);

    boolean isFirstCreateWebview();
}
