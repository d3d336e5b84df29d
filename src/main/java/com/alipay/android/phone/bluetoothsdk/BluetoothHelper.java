package com.alipay.android.phone.bluetoothsdk;

import java.nio.ByteBuffer;

/**
 * Byte helpers of the Bluetooth frames.
 */
public final class BluetoothHelper {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private BluetoothHelper() {
    }

    /** The bytes as upper-case hex, two digits each; "" for null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    /** Hex digits (either case, even count) as bytes; null for null or odd-length input. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** The lower-case hex MD5 of the string's UTF-8 bytes; null when it can't be made. */
    public static String md5(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            return bytesToHexString(digest).toLowerCase(java.util.Locale.US);
        } catch (Exception e) {
            return null;
        }
    }

    /** The int as four big-endian bytes, the order frames read it back in. */
    public static byte[] getBytes(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }
}
