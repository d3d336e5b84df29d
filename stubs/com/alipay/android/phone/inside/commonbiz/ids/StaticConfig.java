package com.alipay.android.phone.inside.commonbiz.ids;

import com.alipay.android.phone.inside.framework.LauncherApplication;

/**
 * Stand-in for the inside SDK's build ids: the product and channel ids a host build carries (none
 * here, so empty) and the client version, which is the app's version name.
 */
public class StaticConfig {
    public static String getProductId() {
        return "";
    }

    public static String getChannelId() {
        return "";
    }

    public static String getClientVersion() {
        try {
            return LauncherApplication.a().getPackageManager()
                    .getPackageInfo(LauncherApplication.a().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
