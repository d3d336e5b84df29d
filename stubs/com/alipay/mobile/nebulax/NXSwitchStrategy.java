package com.alipay.mobile.nebulax;

/**
 * Stand-in for the mini-app container's switch strategy: which app ids are the platform's own
 * mini-apps (8-digit ids) and which are third-party ones (16-digit open-platform ids).
 */
public class NXSwitchStrategy {
    private static final NXSwitchStrategy INSTANCE = new NXSwitchStrategy();

    /** The strategy for the app context. */
    public static NXSwitchStrategy g(android.content.Context context) {
        return INSTANCE;
    }

    /** Whether the app id runs in this container: the platform's own and third-party mini-app ids do. */
    public boolean isEnabled(String appId) {
        return isInnerTinyAppId(appId) || isOuterTinyAppId(appId);
    }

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
