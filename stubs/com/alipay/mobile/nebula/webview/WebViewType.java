package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's kinds of web kernel: Android's own, or a third party's. */
public enum WebViewType {
    SYSTEM_BUILD_IN,
    THIRD_PARTY
}
