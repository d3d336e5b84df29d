/*
 * Computes an MD5 digest with the JDK MessageDigest (algorithm names are case-insensitive),
 * returning null after printing the stack trace on failure.
 */
package selsaria.ressif.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SelsariaMD5 {
    /**
     * 获取byte数组的MD5摘要
     */
    public static byte[] getMD5Bytes(byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("md5");
            md5.update(data);
            return md5.digest();
        } catch (NoSuchAlgorithmException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
