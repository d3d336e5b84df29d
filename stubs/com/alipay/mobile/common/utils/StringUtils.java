package com.alipay.mobile.common.utils;

/** Stand-in for the common library's string helpers. */
public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
