package com.milavan.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi state and the networks of the last scan.
 */
public class WifiUtil {

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = wifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** The last scan's networks; empty, never null, when there are none or no permission. */
    public static List<ScanResult> getWifiList(Context context) {
        WifiManager wifiManager = wifiManager(context);
        if (wifiManager == null) {
            return new ArrayList<>();
        }
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            return results == null ? new ArrayList<ScanResult>() : results;
        } catch (SecurityException e) {
            return new ArrayList<>();
        }
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
