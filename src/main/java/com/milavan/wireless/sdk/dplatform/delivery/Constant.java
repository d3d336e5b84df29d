package com.milavan.wireless.sdk.dplatform.delivery;

import com.milavan.config.CNHBridConfig;

/**
 * Settings of the delivery partner system. The host, app id and app secret of each environment
 * (0 online, 2 test) come from the system properties "appsys.host.ENV", "appsys.appid.ENV" and
 * "appsys.secret.ENV"; the host defaults to this machine.
 */
public class Constant {

    public static String getPdaCode() {
        return CNHBridConfig.getInstance().getPdaCode();
    }

    public static String getAppsysHost(int env) {
        return System.getProperty("appsys.host." + env, "http://localhost");
    }

    public static String getAppsysAppId(int env) {
        return System.getProperty("appsys.appid." + env, "");
    }

    public static String getAppsysAppSecret(int env) {
        return System.getProperty("appsys.secret." + env, "");
    }
}
