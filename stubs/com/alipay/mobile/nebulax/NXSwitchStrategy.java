package com.alipay.mobile.nebulax;

/**
 * Stand-in for the mini-app container's switch strategy: which app ids are the platform's own
 * mini-apps (8-digit ids) and which are third-party ones (16-digit open-platform ids).
 */
public class NXSwitchStrategy {
    public static boolean isInnerTinyAppId(String appId) {
        return appId != null && appId.length() == 8 && isDigits(appId);
    }

    public static boolean isOuterTinyAppId(String appId) {
        return appId != null && appId.length() == 16 && isDigits(appId);
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
