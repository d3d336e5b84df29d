package com.alibaba.security.biometrics.face.auth.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密工具类
 */
public class DESCoder {

    private static final String ALGORITHM = "DES";

    /**
     * 由种子生成DES密钥
     *
     * @param seed 种子
     * @return Base64编码的密钥
     */
    public static String initKey(String seed) throws Exception {
        byte[] material = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(material));
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    /**
     * 用initKey生成的密钥加密
     */
    public static byte[] encrypt(byte[] data, String key) throws Exception {
        SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM)
                .generateSecret(new DESKeySpec(Base64.decode(key, Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }
}
