package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app kernel's number parsing helpers: bad input gives 0. */
public class TypeUtils {
    public static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
