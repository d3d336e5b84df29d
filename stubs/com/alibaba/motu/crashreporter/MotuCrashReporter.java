package com.alibaba.motu.crashreporter;

import android.app.Application;

/**
 * Stand-in for the crash-report SDK's entry point (a host SDK; crash upload is not rebuilt). It
 * keeps the user nick set by the app and the application whose life cycle it was asked to watch.
 */
public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private String userNick;
    private Application application;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void registerLifeCallbacks(Application application) {
        this.application = application;
    }
}
