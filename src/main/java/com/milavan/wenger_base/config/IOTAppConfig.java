package com.milavan.wenger_base.config;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * App facts of the wenger SDKs.
 */
public class IOTAppConfig {

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersionName() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Application app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
