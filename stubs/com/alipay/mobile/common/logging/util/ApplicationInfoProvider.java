package com.alipay.mobile.common.logging.util;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the mPaaS log library's application info: the running app's package name.
 */
public class ApplicationInfoProvider {
    private static final ApplicationInfoProvider INSTANCE = new ApplicationInfoProvider();

    public static ApplicationInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context == null ? null : context.getPackageName();
    }

    /** Whether the running app is a debuggable build. */
    public boolean isDebuggable() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
