package com.alipay.mobile.nebulacore.web;

/** Stand-in for the H5 core's web view wrapper of a page (the web kernel is a host); only the members its callers use. */
public class H5WebView {
    /** Stops the page's loading; the web kernel is not in this build, so there is nothing to stop. */
    public void stopLoading() {
    }
}
