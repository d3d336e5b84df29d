package com.alipay.mobile.nebula.util;

/**
 * Stand-in for the H5 container's switches of the "flash" (quick) start of mini-apps. The list of
 * apps and the features come from the host's config, which is not in this build: no app is listed
 * and each feature has the caller's default.
 */
public class H5FlashTinyUtils {
    public static boolean isInWhiteList(String appId) {
        return false;
    }

    public static boolean isFeatureOn(String feature, boolean defaultValue) {
        return defaultValue;
    }
}
