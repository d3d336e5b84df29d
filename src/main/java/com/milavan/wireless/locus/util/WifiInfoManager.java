/*
 * Lazily creates one shared instance that keeps the first Context passed in, and lists the Wi-Fi
 * access points the device can see. getWifiList asks the system Wi-Fi service to start a scan,
 * then returns the scan results that service currently holds. Each failure path (no context, no
 * service, null or empty results) returns an empty list, never null.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取wifi信息
 */
public class WifiInfoManager {

    private Context mContext;

    private static WifiInfoManager instance;

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static WifiInfoManager instance(Context context) {
        if (instance == null) {
            synchronized (WifiInfoManager.class) {
                if (instance == null) {
                    instance = new WifiInfoManager(context);
                }
            }
        }
        return instance;
    }

    private WifiInfoManager(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    public List<ScanResult> getWifiList() {
        List<ScanResult> results = new LinkedList<>();
        if (getContext() == null || getContext().getApplicationContext() == null) {
            return results;
        }
        // The service is looked up through the application context, so a null application context
        // is rejected just above.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager == null) {
            return results;
        }
        wifiManager.startScan();
        results = wifiManager.getScanResults();
        // Null or empty results are replaced by a fresh LinkedList, so callers can iterate without
        // checking for null.
        if(null == results || results.size() == 0) {
            return new LinkedList<>();
        }
        return results;
    }

}
