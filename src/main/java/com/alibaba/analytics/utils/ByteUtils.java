package com.alibaba.analytics.utils;

import java.nio.charset.Charset;

/**
 * Byte helpers of the log channel protocol: big-endian integers and UTF-8 strings at an offset.
 */
public class ByteUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The unsigned big-endian value of length bytes starting at pos, e.g. {0x01, 0x02} is 258. */
    public static int bytesToInt(byte[] bytes, int pos, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 8) | (bytes[pos + i] & 0xFF);
        }
        return value;
    }

    public static byte[] subBytes(byte[] bytes, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(bytes, start, out, 0, length);
        return out;
    }

    public static String bytes2UTF8string(byte[] bytes, int pos, int length) {
        return new String(bytes, pos, length, UTF8);
    }
}
