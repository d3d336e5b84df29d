package com.alipay.multimedia.utils;

import android.util.Base64;

/**
 * Stand-in for the media library's URL helpers: "key=value" pairs added to a query (plain, Base64
 * or Base64 with a signature) and read back.
 */
public final class HttpdUtils {
    private HttpdUtils() {
    }

    /** Adds key (which ends in "=") and value, then the separator; a null value adds nothing. */
    public static void addUrlKV(StringBuilder builder, String key, String value, String separator) {
        if (value == null) {
            return;
        }
        builder.append(key).append(value).append(separator);
    }

    public static void addBase64EncodeUrlKV(StringBuilder builder, String key, String value, String separator) {
        if (value == null) {
            return;
        }
        addUrlKV(builder, key, encode(value), separator);
    }

    /** As addBase64EncodeUrlKV, followed by "sign=" and the signature of the encoded value. */
    public static void addBase64EncodeUrlKVWithSign(StringBuilder builder, String key, String value, String separator) {
        if (value == null) {
            return;
        }
        String encoded = encode(value);
        addUrlKV(builder, key, encoded, separator);
        addUrlKV(builder, "sign=", MusicUtils.sign(encoded), separator);
    }

    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    /** The raw value of key in the url, or null. */
    public static String parseValue(String key, String url, String separator) {
        if (url == null || key == null) {
            return null;
        }
        int start = url.indexOf(key);
        while (start > 0 && url.charAt(start - 1) != '?' && !url.startsWith(separator, start - separator.length())) {
            start = url.indexOf(key, start + 1);
        }
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = url.indexOf(separator, start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    /** The Base64-decoded value of key in the url, or null. */
    public static String decodeValue(String key, String url, String separator) {
        String value = parseValue(key, url, separator);
        if (value == null) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
