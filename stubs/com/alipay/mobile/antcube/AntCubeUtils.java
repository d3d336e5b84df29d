package com.alipay.mobile.antcube;

/** Stand-in for the native cube render engine's helpers; without the engine no page renders natively. */
public class AntCubeUtils {
    public static boolean isSupportPage(String appId, String pageUrl) {
        return false;
    }
}
