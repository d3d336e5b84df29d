package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

/** Stand-in for the mini-app kernel's URL helpers. */
public class UrlUtils {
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

    /** The URL without its query and fragment. */
    public static String purifyUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The query parameter of the URI, or the fallback when it is missing or cannot be read. */
    public static String getParam(Uri uri, String key, String fallback) {
        if (uri == null || key == null) {
            return fallback;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? fallback : value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static String getHost(String url) {
        Uri uri = parseUrl(url);
        return uri == null ? null : uri.getHost();
    }

    /** Whether the text is an absolute http(s) URL with a host. */
    public static boolean isValidUrl(String url) {
        Uri uri = parseUrl(url);
        return uri != null && uri.getHost() != null
            && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    public static String encode(String value) {
        return value == null ? null : Uri.encode(value);
    }

    /** The url's hash (what follows the first '#'), or "" when it has none. */
    public static String getHash(String url) {
        int hash = url == null ? -1 : url.indexOf('#');
        return hash < 0 ? "" : url.substring(hash + 1);
    }
}
