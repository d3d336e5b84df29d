package com.alibaba.sdk.android.oss.common;

/**
 * Stand-in for the object-storage SDK's log switch.
 */
public final class OSSLog {

    private static volatile boolean enabled;

    private OSSLog() {
    }

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static boolean isEnableLog() {
        return enabled;
    }
}
