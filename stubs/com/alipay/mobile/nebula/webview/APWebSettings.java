package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's web view settings; only the user agent is read. */
public interface APWebSettings {
    String getUserAgentString();
}
