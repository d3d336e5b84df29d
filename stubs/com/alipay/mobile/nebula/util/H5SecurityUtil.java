package com.alipay.mobile.nebula.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the H5 container's security helpers: the hex MD5 of a string. */
public class H5SecurityUtil {
    public static String getMD5(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
