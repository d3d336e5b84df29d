package com.alipay.mobile.nebulauc.impl;

/**
 * The web kernel service's idle-time set-up state: whether the kernel is being set up in an idle
 * task of the main or of a lite process (then an app start does not set it up again). The service
 * that runs those tasks is not in this app, so neither is ever running.
 */
public class UcServiceImpl {
    private static volatile boolean inMainIdleTask;
    private static volatile boolean inLiteIdleTask;

    public static boolean isInMainIdleTask() {
        return inMainIdleTask;
    }

    public static boolean isInLiteIdleTask() {
        return inLiteIdleTask;
    }
}
