/*
 * Converts strings to and from URL-safe Base64 with a fixed prefix; fromBlack64 reverses toBlack64
 * when both run with the same platform charset.
 */
package com.milavan.sdk.router;

import android.support.annotation.NonNull;
import android.util.Base64;

public class Ciphers {
    private static final String SALT = "C";

    /**
     * Adds a one-character prefix to URL-safe Base64 using the platform charset.
     */
    public static String toBlack64(@NonNull String str) {
        String encode = Base64.encodeToString(str.getBytes(), Base64.URL_SAFE);
        return SALT + encode;
    }

    public static String fromBlack64(@NonNull String str) throws IllegalArgumentException {
        // Drops the prefix length without checking its content; an empty string throws
        // StringIndexOutOfBoundsException.
        String indent = str.substring(SALT.length());
        byte[] decode = Base64.decode(indent.getBytes(), Base64.URL_SAFE);
        return new String(decode);
    }
}
