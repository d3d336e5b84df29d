package com.alipay.mobile.nebulax.integration.base.security;

/**
 * Stand-in for the container integration's start check of apps shown as tab views. The list of
 * apps that may not start comes from the host's security config, which is not in this build, so
 * every start is allowed.
 */
public class TabViewUtils {
    public static boolean isStartAllowed(String appId, String url) {
        return true;
    }
}
