package com.alipay.mobile.tianyanadapter.logging.strategy;

/** Number conversions for device ids. */
public class IntUtil {
    private static final String DIGITS_64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /** Reads text as a base-64 number (digits A-Z, a-z, 0-9, +, /); a character outside them counts as 0. */
    public static long c64to10(String text) {
        long value = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = DIGITS_64.indexOf(text.charAt(i));
            value = value * 64 + Math.max(digit, 0);
        }
        return value;
    }
}
