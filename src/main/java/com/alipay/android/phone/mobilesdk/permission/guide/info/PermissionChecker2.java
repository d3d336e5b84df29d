package com.alipay.android.phone.mobilesdk.permission.guide.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.NotificationManagerCompat;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionStatus;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/** The app's location and notification permissions and whether the location service is on. */
public final class PermissionChecker2 {
    private PermissionChecker2() {
    }

    private static Context context() {
        return LoggerFactory.getLogContext().getApplicationContext();
    }

    private static boolean granted(String permission) {
        Context context = context();
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFineLocationPermission() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Coarse or fine location permission. */
    public static boolean hasAppLocationPermission() {
        return hasFineLocationPermission() || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isLbsPermissionGranted() {
        return hasAppLocationPermission();
    }

    public static boolean isLocationServiceOpen() {
        Context context = context();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLbsServiceEnabled() {
        return isLocationServiceOpen();
    }

    public static PermissionStatus getNotificationStatus(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()
                ? PermissionStatus.GRANTED : PermissionStatus.DENIED;
    }
}
