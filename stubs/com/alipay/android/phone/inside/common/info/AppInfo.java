package com.alipay.android.phone.inside.common.info;

/**
 * Stand-in for the inside SDK's record of the host app: the extra info (JSON) the host passes at
 * start-up. No host passes any here, so there is none.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getExtraInfo() {
        return null;
    }
}
