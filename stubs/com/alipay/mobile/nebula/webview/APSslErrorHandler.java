package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 web view's SSL error handler: go on loading or cancel. */
public interface APSslErrorHandler {
    void proceed();

    void cancel();
}
