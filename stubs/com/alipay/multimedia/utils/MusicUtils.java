package com.alipay.multimedia.utils;

import android.util.Base64;

import com.alipay.multimedia.common.logging.MLog;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the media library's helpers: tagged loggers, and signing of local proxy URLs with
 * a key made for this process, so only URLs this process built pass verify.
 */
public final class MusicUtils {
    private static final byte[] KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(KEY);
    }

    private MusicUtils() {
    }

    public static MLog getPlayLogger(String tag) {
        return new MLog(tag);
    }

    static String sign(String value) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(value.getBytes()), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean verify(String value, String sign) {
        String expected = value == null ? null : sign(value);
        return expected != null && expected.equals(sign);
    }
}
