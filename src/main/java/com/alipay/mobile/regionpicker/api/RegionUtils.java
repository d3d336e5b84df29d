package com.alipay.mobile.regionpicker.api;

import android.content.Context;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;

/** The region picker's context: the application and the id of the app on top. */
public class RegionUtils {
    public static Context getCurrentContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public static String getCurrentApp() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplication app = context == null ? null : context.findTopRunningApp();
        return app == null ? null : app.getAppId();
    }
}
