package com.ali.user.mobile.utils;

/** Stand-in for the sign-in SDK's string helpers. */
public class StringUtil {
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
