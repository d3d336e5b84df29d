/*
 * Answers three separate location questions for a Context: whether a location provider is switched
 * on, whether the app holds a location permission, and whether the device has location hardware.
 * The methods share no state, and callers combine them as needed.
 */
package com.milavan.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

public class GpsUtil {
    /**
     * True if either the GPS provider or the network provider is enabled; one is enough.
     */
    public static boolean isProviderEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    /**
     * Either fine or coarse permission counts. Android 6.0 and later use the runtime permission
     * check; earlier releases use PermissionChecker, which also consults app-op state.
     */
    public static boolean isPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        } else {
            return (PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION,
                    Process.myPid(), Process.myUid(), context.getPackageName()) == PermissionChecker.PERMISSION_GRANTED
                    || PermissionChecker.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Process.myPid(), Process.myUid(), context.getPackageName()) == PermissionChecker.PERMISSION_GRANTED);
        }
    }

    /**
     * Reports declared device features, not whether those features are turned on.
     */
    public static boolean isGpsAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK)) {
            return true;
        }
        return false;
    }
}
