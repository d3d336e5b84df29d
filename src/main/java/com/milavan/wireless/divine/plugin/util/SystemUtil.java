package com.milavan.wireless.divine.plugin.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/**
 * Device fields sent with the diagnose statistics.
 */
public class SystemUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isGpsOpen(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
