package com.alipay.mobile.common.logging.api.utils;

/** Stand-in for the logging SDK's client-environment check: this app is not the wallet's "inside" build. */
public class ClientEnvUtils {
    public static boolean isAppInside() {
        return false;
    }
}
