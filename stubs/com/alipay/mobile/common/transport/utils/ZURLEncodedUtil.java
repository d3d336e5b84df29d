package com.alipay.mobile.common.transport.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for the transport library's URL encoder: form-encodes a value as UTF-8; null stays null. */
public class ZURLEncodedUtil {
    public static String urlEncode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
