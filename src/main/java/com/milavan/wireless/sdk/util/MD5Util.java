/*
 * Hashes a string with MD5 and returns the digest as a 32-character lowercase hex string, or an
 * empty string if the MD5 algorithm is unavailable.
 */
package com.milavan.wireless.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String digest(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(data.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte byt : bytes) {
                // Masking turns the signed byte into 0 to 255, so byte -1 gives "ff" and byte 10
                // gives "a", which the check below pads to "0a".
                String hex = Integer.toHexString(0xFF & byt);
                if (hex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
