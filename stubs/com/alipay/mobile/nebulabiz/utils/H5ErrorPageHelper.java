package com.alipay.mobile.nebulabiz.utils;

import android.webkit.WebViewClient;

/** Stand-in for the H5 business module's error-page helper: which load error codes mean what. */
public class H5ErrorPageHelper {
    /** The web view's codes of a host that cannot be looked up or reached: no usable network. */
    public static boolean isNoNetworkError(int errorCode) {
        return errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT
                || errorCode == WebViewClient.ERROR_TIMEOUT;
    }

    /** An HTTP status of the 5xx class: the server failed. */
    public static boolean inServerInternalError(int errorCode) {
        return errorCode >= 500 && errorCode < 600;
    }
}
