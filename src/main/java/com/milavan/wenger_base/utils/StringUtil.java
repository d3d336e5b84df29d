package com.milavan.wenger_base.utils;

/**
 * Null-safe string comparison.
 */
public class StringUtil {

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
