package com.alipay.mobile.aompdevice.socket;

/**
 * Hex text of socket payloads, for logs.
 */
public class ByteHexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] data) {
        return data == null ? "" : toHexString(data, 0, data.length);
    }

    public static String toHexString(byte[] data, int offset, int length) {
        if (data == null) {
            return "";
        }
        int end = Math.min(data.length, offset + length);
        StringBuilder sb = new StringBuilder(Math.max(0, end - offset) * 2);
        for (int i = Math.max(0, offset); i < end; i++) {
            sb.append(DIGITS[(data[i] >> 4) & 0xF]).append(DIGITS[data[i] & 0xF]);
        }
        return sb.toString();
    }
}
