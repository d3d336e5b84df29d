package com.alipay.mobile.common.utils;

import java.security.MessageDigest;

/** Stand-in for the common library's MD5 helper: the lower-case hex MD5 of bytes. */
public final class MD5Util {
    private MD5Util() {
    }

    public static String getMD5String(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
