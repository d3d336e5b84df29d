package com.alipay.android.phone.inside.framework;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for the inside SDK's launcher application holder: a() is the running Application. */
public class LauncherApplication {
    public static Application a() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }
}
