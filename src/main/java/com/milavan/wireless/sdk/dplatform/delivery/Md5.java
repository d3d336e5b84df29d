package com.milavan.wireless.sdk.dplatform.delivery;

import java.security.MessageDigest;

/**
 * MD5 of a string in lower-case hex, used to sign the delivery requests.
 */
public class Md5 {

    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charsetName == null || charsetName.isEmpty()
                    ? md.digest(origin.getBytes()) : md.digest(origin.getBytes(charsetName));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
