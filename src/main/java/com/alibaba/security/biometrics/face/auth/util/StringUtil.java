package com.alibaba.security.biometrics.face.auth.util;

/**
 * String helpers of the liveness check.
 */
public class StringUtil {
    public static final String EMPTY = "";

    /** Lower-case hex of the bytes, two digits each; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return EMPTY;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
