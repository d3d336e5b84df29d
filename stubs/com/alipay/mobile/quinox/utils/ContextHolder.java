package com.alipay.mobile.quinox.utils;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the mPaaS framework core's context holder: the running Application.
 */
public class ContextHolder {
    public static Context getContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
