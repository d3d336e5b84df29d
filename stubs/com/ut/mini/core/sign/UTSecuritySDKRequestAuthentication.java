package com.ut.mini.core.sign;

/**
 * Stand-in for the analytics SDK's signer backed by the device security SDK. No security SDK is
 * present in this build, so it gives no signature.
 */
public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appkey;

    public UTSecuritySDKRequestAuthentication(String appkey) {
        this.appkey = appkey;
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
