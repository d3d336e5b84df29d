/*
 * Keeps up to four Application references, each registered by its own init call, and hands one
 * back on request. getApplication prefers the tracking one, then the general one, then report,
 * then storage, so the same call can return a different object depending on which inits ran. The
 * version getters read only the general reference set by initApplication.
 */
package com.milavan.wireless.locus.util;

import android.app.Application;
import android.content.pm.PackageManager;

public class ApplicationUtil {

    private static volatile Application app;
    private static volatile Application trackingServiceApp;
    private static volatile Application reportServiceApp;
    private static volatile Application storageServiceApp;

    private static final String TAG = ApplicationUtil.class.getSimpleName();

    /**
     * A null argument is ignored, so these methods never clear an earlier registration.
     */
    public static synchronized void initApplication(Application application) {
        if (null == application) {
            return;
        }
        app = application;
    }

    public static synchronized void initTrackingApplication(Application application) {
        if (null == application) {
            return;
        }
        trackingServiceApp = application;
    }

    public static synchronized void initReportApplication(Application application) {
        if (null == application) {
            return;
        }
        reportServiceApp = application;
    }

    public static synchronized void initStorageApplication(Application application) {
        if (null == application) {
            return;
        }
        storageServiceApp = application;
    }


    /**
     * Example: with only initApplication and initStorageApplication called, this returns the
     * general app. Once initTrackingApplication runs, it returns the tracking app instead.
     */
    public static Application getApplication() {
        if (trackingServiceApp != null) {
            return trackingServiceApp;
        }
        if (app != null) {
            return app;
        }
        if (reportServiceApp != null) {
            return reportServiceApp;
        }
        if (storageServiceApp != null) {
            return storageServiceApp;
        }
        return null;
    }

    public static int getAppVersionCode() {
        // Falls back to 0 when initApplication was never called, even if another Application is
        // registered.
        if (null == app) {
            return 0;
        }

        int versionCode = 0;
        try {
            versionCode = app.getPackageManager().getPackageInfo(
                    app.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore the exception
        }

        return versionCode;
    }

    public static String getAppVersionName() {
        if (null == app) {
            return "unknown_version";
        }

        String versionName = "unknown_version";
        try {
            versionName = app.getPackageManager().getPackageInfo(
                    app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore the exception
        }

        return versionName;
    }
}
