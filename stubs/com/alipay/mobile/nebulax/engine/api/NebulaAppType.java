package com.alipay.mobile.nebulax.engine.api;

import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

/** Stand-in for the mini-app engine's app type names, the names of AppType. */
public class NebulaAppType {
    public static final String WEB_H5 = "WEB_H5";
    public static final String WEB_TINY = "WEB_TINY";
    public static final String WEB_TINY_INNER = "WEB_TINY_INNER";
    public static final String WEB_MIX = "WEB_MIX";
    public static final String WEB_CUBE = "WEB_CUBE";
    public static final String NATIVE_CUBE = "NATIVE_CUBE";
    public static final String TINY_GAME = "TINY_GAME";
    public static final String TINY_HYBRID = "TINY_HYBRID";

    public static boolean isTiny(String appType) {
        return AppType.parse(appType).isTiny();
    }

    /** Types rendered in a web view (the WEB_ ones). */
    public static boolean isWeb(String appType) {
        return AppType.parse(appType).name().startsWith("WEB_");
    }
}
