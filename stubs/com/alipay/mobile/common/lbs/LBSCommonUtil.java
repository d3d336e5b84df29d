package com.alipay.mobile.common.lbs;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Stand-in for the location SDK's helpers: the app's location permissions, whether location is
 * switched on, and whether a known location is fresh enough for a request.
 */
public final class LBSCommonUtil {
    private LBSCommonUtil() {
    }

    private static Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    private static boolean granted(String permission) {
        Context context = context();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFineLocationPermissionForLog() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasLocationPermission() {
        return hasFineLocationPermissionForLog() || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isAppPermissionOPen() {
        return hasLocationPermission();
    }

    public static boolean isGpsSwitchOPen() {
        Context context = context();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The location if it was fixed within the request's cache interval, else null. */
    public static LBSLocation filterLastKnownLocation(LBSLocationRequest request, LBSLocation location) {
        if (request == null || location == null) {
            return null;
        }
        long age = System.currentTimeMillis() - location.getLocationtime();
        return age <= request.getCacheTimeInterval() ? location : null;
    }
}
