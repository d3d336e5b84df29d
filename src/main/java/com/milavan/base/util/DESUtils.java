/*
 * Encrypts and decrypts strings with Triple DES (DESede), writing ciphertext as uppercase hex so
 * it can travel as text. encrypt goes from bytes through the cipher to hex, and decrypt reverses
 * this through hex2byte. Both take the key as a string and return null when anything fails.
 */
package com.milavan.base.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtils {

    public static final String SECRET_KEY = "PLACEHOLDER_SECRET_KEY24";

    /**
     * 3DES加密字符串
     *
     * @param data 待加密字符串
     * @param key  密钥
     * @return 加密后的十六进制字符串，失败时为null
     */
    public static String encrypt(String data, String key) {
        // Key bytes use the platform default charset. If those bytes are not a valid DESede key,
        // init throws; the exception is caught below, so the result is null.
        SecretKeySpec deskey = new javax.crypto.spec.SecretKeySpec(key.getBytes(), "DESede");
        String encryptedStr = null;
        try {
            // Only the algorithm is named, so mode and padding are the provider's defaults;
            // decrypt uses the same name to read this output.
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, deskey);
            byte encryptbyte[] = cipher.doFinal(data.getBytes());
            encryptedStr = byte2hex(encryptbyte);
        } catch (Exception e) {
            System.err.println("3DES加密异常" + e.getMessage());
        }
        System.out.println("3DES加密后字符串：" + encryptedStr);
        return encryptedStr;
    }


    /**
     * 3DES解密字符串
     *
     * @param message 待解密的十六进制字符串
     * @param key     密钥
     * @return 解密后的字符串，失败时为null
     */
    public static String decrypt(String message, String key) {
        SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
        String decryptStr = null;
        try {
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, deskey);
            // A null from hex2byte makes doFinal throw, which is caught here, so bad hex also
            // yields null.
            byte decryptbyte[] = cipher.doFinal(hex2byte(message));
            decryptStr = new String(decryptbyte);
        } catch (Exception e) {
            System.err.println("3DES解密异常" + e.getMessage());
        }
        return decryptStr;
    }

    /**
     * 字节数组转换为十六进制
     */
    private static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF drops the sign: byte -1 gives ff, and byte 10 gives a, padded to
            // 0a, so each byte becomes two digits.
            tmp = (Integer.toHexString(b[n] & 0XFF));
            if (tmp.length() == 1) {
                sb.append("0" + tmp);
            } else {
                sb.append(tmp);
            }
        }

        return sb.toString().toUpperCase();

    }

    /**
     * 十六进制转换为字节数组
     */
    public static byte[] hex2byte(String b) {
        if (b == null) {
            return null;
        }
        b = b.trim();
        int len = b.length();
        // Trimmed input that is empty or of odd length can't be split into pairs, so "0AF" gives
        // null while "0AFF" gives {10, -1}.
        if (len == 0 || 1 == len % 2) {
            return null;
        }
        byte[] abytTwo = new byte[len / 2];
        try {
            for (int i = 0; i < b.length(); i = i + 2) {
                abytTwo[i / 2] = (byte) Integer.decode("0x" + b.substring(i, i + 2)).intValue();
            }
            return abytTwo;
        } catch (Exception ex) {
            return null;
        }
    }
}
