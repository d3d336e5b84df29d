package com.milavan.wireless.cache.loader;

/**
 * Cache names: the MD5 of a URL as 32 hex digits.
 */
public class MD5Util {
    public static String md5(String text) {
        return text == null ? "" : com.milavan.wireless.sdk.util.MD5Util.digest(text);
    }
}
