package com.alipay.mobile.nebula.util;

import android.os.Bundle;
import android.webkit.CookieManager;

/** Stand-in for the H5 container's cookie helper: the cookies of a URL in the web view's cookie store. */
public class H5CookieUtil {
    public static String getCookie(Bundle startParams, String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            H5Log.e("H5CookieUtil", "getCookie", e);
            return null;
        }
    }

    public static void setCookie(Bundle startParams, String url, String value) {
        try {
            CookieManager.getInstance().setCookie(url, value);
        } catch (RuntimeException e) {
            H5Log.e("H5CookieUtil", "setCookie", e);
        }
    }
}
