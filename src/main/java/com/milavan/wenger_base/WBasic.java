package com.milavan.wenger_base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

/**
 * Basic facts about this device and app that the wenger reporters send: the device id (Android
 * id), the product code (the app's package), the app name and the digital space code (none is
 * configured in this app, so it is empty).
 */
public class WBasic {

    public static String getUniqueId() {
        Application app = application();
        if (app == null) {
            return "";
        }
        @SuppressLint("HardwareIds")
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getProductCode() {
        Application app = application();
        return app == null ? "" : app.getPackageName();
    }

    public static String getAppName() {
        Application app = application();
        if (app == null) {
            return "";
        }
        ApplicationInfo info = app.getApplicationInfo();
        return String.valueOf(app.getPackageManager().getApplicationLabel(info));
    }

    public static String getDigitalSpaceCode() {
        return "";
    }

    /** The running Application, as the framework's ActivityThread holds it. */
    static Application application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
