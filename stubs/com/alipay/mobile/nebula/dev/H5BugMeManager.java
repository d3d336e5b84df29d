package com.alipay.mobile.nebula.dev;

import com.alipay.mobile.nebula.webview.APWebView;

/** Stand-in for the H5 container's debug panel manager (the debug panel is a host): the web view is debuggable in debug builds. */
public class H5BugMeManager {
    public void setWebViewDebugging(String url, APWebView webView) {
        if (webView != null && com.alipay.mobile.nebula.util.H5Utils.isDebug()) {
            webView.setWebContentsDebuggingEnabled(true);
        }
    }
}
