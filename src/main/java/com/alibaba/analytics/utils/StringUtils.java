package com.alibaba.analytics.utils;

/**
 * String helpers of the log channel.
 */
public class StringUtils {

    /** True for null, "" and text made only of whitespace. */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
