/*
 * Substring helpers that cap indices at the string's length, so "abc" from 5 gives "" instead of
 * throwing; negative indices still throw.
 */
package com.milavan.sdk.common.util;

public class Strings {

    private Strings() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public static String substringMaximally(String s, int a) {
        return s.substring(a > s.length() ? s.length() : a);
    }

    public static String substringMaximally(String s, int a, int b) {
        return s.substring(a > s.length() ? s.length() : a, b > s.length() ? s.length() : b);
    }

}
