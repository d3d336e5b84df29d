/*
 * Computes MD5 digests and HMAC-MD5 tags and returns them as Base64 text. The String overloads
 * encode their inputs as UTF-8 and delegate down to the byte-array versions, so all HMAC calls end
 * in one method. A null input or any thrown error gives null instead of an exception, after
 * printing the stack trace.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class DigestUtil {

    /**
     * Reports whether the platform can create an HmacMD5 Mac. A failing getInstance is caught and
     * reported as false, so callers can check this before expecting a non-null hmacMd5 result.
     */
    public static boolean supportHmacMd5() {
        boolean supportHmacMd5 = false;
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            if (mac != null) {
                supportHmacMd5 = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return supportHmacMd5;
    }

    public static String hmacMd5(byte[] key, byte[] message) {
        String hmacMd5 = null;
        if (message != null && key != null) {
            try {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacMD5");
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(secretKeySpec);
                byte[] digest = mac.doFinal(message);
                // Base64.DEFAULT wraps lines, so the string ends with a newline; any tag compared
                // against this one must be encoded the same way.
                hmacMd5 = Base64.encodeToString(digest, Base64.DEFAULT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return hmacMd5;
    }

    public static String hmacMd5(String key, byte[] message) {
        String hmacMd5 = null;
        if (message != null && key != null) {
            try {
                // The key is encoded as UTF-8, so equal key strings give equal key bytes on every
                // device.
                hmacMd5 = hmacMd5(key.getBytes("UTF-8"), message);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return hmacMd5;
    }

    public static String hmacMd5(String key, String message) {
        String hmacMd5 = null;
        if (message != null && key != null) {
            try {
                hmacMd5 = hmacMd5(key, message.getBytes("UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return hmacMd5;
    }

    public static String md5(String message) {
        String md5 = null;
        if (message != null) {
            try {
                md5 = md5(message.getBytes("UTF-8"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return md5;
    }

    public static String md5(byte[] message) {
        String md5 = null;
        if (message != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(message);
                // Encoded like the HMAC output, including the trailing newline from
                // Base64.DEFAULT.
                md5 = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return md5;
    }
}
