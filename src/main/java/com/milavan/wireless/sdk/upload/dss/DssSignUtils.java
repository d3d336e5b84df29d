package com.milavan.wireless.sdk.upload.dss;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs DSS requests: HMAC-SHA1 with the key secret over method, content MD5, content type, GMT
 * date and resource, one per line; the Auth header is "keyId:signature".
 */
public class DssSignUtils {

    public static String getGmt(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    public static String genSign(String keyId, String keySecret, String method, String contentType,
                                 String contentMd5, Date date, String resource) throws Exception {
        String toSign = nonNull(method) + "\n" + nonNull(contentMd5) + "\n" + nonNull(contentType) + "\n"
                + getGmt(date) + "\n" + nonNull(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keySecret.getBytes("UTF-8"), "HmacSHA1"));
        byte[] sign = mac.doFinal(toSign.getBytes("UTF-8"));
        return keyId + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
