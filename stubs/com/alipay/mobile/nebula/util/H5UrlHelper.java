package com.alipay.mobile.nebula.util;

import android.net.Uri;

/** Stand-in for the H5 container's URL helpers. */
public class H5UrlHelper {
    public static Uri parseUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getHost(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getPath(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Uri.parse(url).getPath();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text URL-encoded as UTF-8, or the text itself when it cannot be. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
