package com.ut.mini.core.sign;

/**
 * Stand-in for the analytics SDK's signer backed by the device security SDK with an auth code. No
 * security SDK is present in this build, so it gives no signature.
 */
public class UTSecurityThridRequestAuthentication implements IUTRequestAuthentication {
    private final String appkey;
    private final String authCode;

    public UTSecurityThridRequestAuthentication(String appkey, String authCode) {
        this.appkey = appkey;
        this.authCode = authCode;
    }

    @Override
    public String getAppkey() {
        return appkey;
    }

    @Override
    public String getSign(String toBeSigned) {
        return null;
    }
}
