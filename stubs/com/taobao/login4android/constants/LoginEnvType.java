package com.taobao.login4android.constants;

/** Stand-in for the sign-in SDK's server environments, with the environment number the SDK uses. */
public enum LoginEnvType {
    ONLINE(3), PRE(2), DEV(1);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    public int getSdkEnvType() {
        return sdkEnvType;
    }
}
