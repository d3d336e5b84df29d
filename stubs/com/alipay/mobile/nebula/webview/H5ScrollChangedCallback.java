package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's callback told when a web view scrolls. */
public interface H5ScrollChangedCallback {
    void onScroll(int scrollX, int scrollY);
}
