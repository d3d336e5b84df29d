/*
 * Answers whether location can be used on the device and opens the matching system settings
 * screens. The permission checks pass the fine and coarse location permissions to PermissionUtil.
 * The switch checks read system settings or ask LocationManager, and they report false instead of
 * throwing when the lookup fails. All methods are static and fetch the application context from
 * ContextUtil on every call, so that context must be set up before any of them runs.
 */
package com.milavan.wireless.locationservice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class LocationUtil {

    public static boolean isGpsPermissionEnabled() {
        return PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isNetworkPermissionEnabled() {
        return PermissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isSystemLocationEnabled() {
        boolean result = false;
        // On KitKat and later a single LOCATION_MODE setting is read, and any mode other than off
        // counts as enabled. A missing setting or any other failure is caught and leaves the
        // result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                int locationMode = Settings.Secure.getInt(ContextUtil.getContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
                result = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Throwable throwable){
                throwable.printStackTrace();
            }
        } else {
            try {
                // Before KitKat the setting holds the list of allowed providers, so a null or
                // blank string means location is off.
                String locationProviders = Settings.Secure.getString(ContextUtil.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                result = !StringUtil.isTrimEmptyOrNull(locationProviders);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isProviderGpsEnabled() {
        boolean result = false;
        try {
            LocationManager lm = (LocationManager) ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager yields false instead of a NullPointerException, and a failure
            // inside isProviderEnabled is caught below with the same false result.
            result = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return result;
    }

    public static boolean isProviderNetworkEnabled() {
        boolean result = false;
        try {
            LocationManager lm = (LocationManager) ContextUtil.getContext().getSystemService(Context.LOCATION_SERVICE);
            result = lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return result;
    }

    public static void openSettingGps() {
        // Opens the system screen where the user can turn location sources on, started through
        // AppUtil with the shared application context.
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        AppUtil.startActivity(ContextUtil.getContext(), intent);
    }

    public static void openSettingWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        AppUtil.startActivity(ContextUtil.getContext(), intent);
    }
}
