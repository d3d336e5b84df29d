package com.ut.mini.core.sign;

import java.security.MessageDigest;

/** Stand-in for the analytics SDK's signer with an app secret: MD5 of the text followed by the secret. */
public class UTBaseRequestAuthentication implements IUTRequestAuthentication {
    private final String appkey;
    private final String appSecret;
    private final boolean encode;

    public UTBaseRequestAuthentication(String appkey, String appSecret) {
        this(appkey, appSecret, false);
    }

    public UTBaseRequestAuthentication(String appkey, String appSecret, boolean encode) {
        this.appkey = appkey;
        this.appSecret = appSecret;
        this.encode = encode;
    }

    @Override
    public String getAppkey() {
        return appkey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isEncode() {
        return encode;
    }

    @Override
    public String getSign(String toBeSigned) {
        if (appkey == null || appSecret == null || toBeSigned == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((toBeSigned + appSecret).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
