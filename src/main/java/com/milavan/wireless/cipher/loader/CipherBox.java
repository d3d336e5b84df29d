package com.milavan.wireless.cipher.loader;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text cipher behind DynReinforceService. initialize derives the key (and the CBC IV) from the
 * app key and salt; the crypt calls return Base64 text, the decrypt calls take it back. Before
 * initialize, after destroy, or on bad input they return null. initialize returns 0 on success,
 * -1 for an empty app key and -2 when the platform has no AES.
 */
public class CipherBox {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private SecretKeySpec key;
    private IvParameterSpec iv;

    public CipherBox(Context context) {
    }

    public synchronized int initialize(String appKey, String salt) {
        if (appKey == null || appKey.length() == 0) {
            return -1;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((appKey + (salt == null ? "" : salt)).getBytes(UTF8));
            byte[] k = new byte[16];
            byte[] v = new byte[16];
            System.arraycopy(digest, 0, k, 0, 16);
            System.arraycopy(digest, 16, v, 0, 16);
            key = new SecretKeySpec(k, "AES");
            iv = new IvParameterSpec(v);
            return 0;
        } catch (Exception e) {
            return -2;
        }
    }

    public String ecb_crypt(String text) {
        return crypt("AES/ECB/PKCS5Padding", text);
    }

    public String ecb_decrypt(String text) {
        return decrypt("AES/ECB/PKCS5Padding", text);
    }

    public String cbc_crypt(String text) {
        return crypt("AES/CBC/PKCS5Padding", text);
    }

    public String cbc_decrypt(String text) {
        return decrypt("AES/CBC/PKCS5Padding", text);
    }

    public synchronized void destroy() {
        key = null;
        iv = null;
    }

    private synchronized String crypt(String transformation, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(transformation, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized String decrypt(String transformation, String text) {
        if (key == null || text == null) {
            return null;
        }
        try {
            return new String(cipher(transformation, Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private Cipher cipher(String transformation, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        if (transformation.contains("CBC")) {
            cipher.init(mode, key, iv);
        } else {
            cipher.init(mode, key);
        }
        return cipher;
    }
}
