package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's hit-test result of a web view: what was touched (the platform's WebView.HitTestResult types) and its URL. */
public class APHitTestResult {
    private final int type;
    private final String extra;

    public APHitTestResult(int type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}
