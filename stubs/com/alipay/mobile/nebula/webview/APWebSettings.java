package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's web view settings; only the user agent is read. */
public interface APWebSettings {
    String getUserAgentString();

    void setUserAgentString(String userAgent);

    /** The text sizes a page can be shown in. */
    enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(150), LARGEST(200);

        public final int value;

        TextSize(int value) {
            this.value = value;
        }
    }
}
