package com.milavan.wireless.divine.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits ("" for null).
 */
public class MD5 {
    public static String getNewMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
