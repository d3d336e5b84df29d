package com.alipay.mobile.quinox.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the mPaaS framework core's context holder: the running Application.
 */
public class ContextHolder {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
