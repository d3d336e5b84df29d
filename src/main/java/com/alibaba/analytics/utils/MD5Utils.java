package com.alibaba.analytics.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests, as bytes or as lowercase hex.
 */
public class MD5Utils {
    public static byte[] getMd5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getMd5Hex(byte[] data) {
        byte[] md5 = getMd5(data);
        if (md5 == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md5) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
