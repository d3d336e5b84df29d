package com.alipay.user.mobile.info;

/**
 * Stand-in for the account SDK's app info. The device risk token (apdid) comes from the security
 * SDK, a host this build does not have, so there is none.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getApdidToken() {
        return null;
    }
}
