/*
 * Collects nearby wifi access points for the wifi category. checkAndInit obtains the WifiManager
 * only once a default-session user is present, and every other method depends on it. startCollect
 * runs a timer that, on each tick, requests a scan and rebuilds cachedResult from the current scan
 * results. getLastCollectInfo returns the most recent array, and stopCollect cancels the timer and
 * empties it.
 */
package com.milavan.sdk.environmentinfo.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.environmentinfo.Constants;
import com.milavan.sdk.environmentinfo.inter.IEnviromentInfoCollector;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiInfoCollector implements IEnviromentInfoCollector {

    /**
     * Stays null until checkAndInit succeeds; while it is null, isEnable, setEnable and
     * startCollect all return false.
     */
    private WifiManager mWifiManager;

    private JSONArray cachedResult = new JSONArray();

    private Timer innerTimer = new Timer();

    /**
     * Per instance, unlike the bluetooth collector; a second start while set returns true without
     * rescheduling, so a new period does not take effect.
     */
    private boolean isCollecting = false;

    public WifiInfoCollector(){
    }

    @Override
    public String getInfoCategory() {
        return Constants.INFO_WIFI;
    }

    @Override
    public boolean isEnable(Context context) {
        checkAndInit();
        if (mWifiManager != null) {
            return mWifiManager.isWifiEnabled();
        }
        return false;
    }

    @Override
    public boolean setEnable(Context context, boolean expectedState) {
        checkAndInit();
        if (mWifiManager != null) {
            return mWifiManager.setWifiEnabled(expectedState);
        }
        return false;
    }

    @Override
    public boolean startCollect(Context context, long period, long delay) {
        checkAndInit();

        try {
            if (mWifiManager != null) {
                if (isCollecting) {
                    return true;
                }
                innerTimer.cancel();
                innerTimer = new Timer();
                innerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // startScan only requests a scan, so the results read just after it
                            // may come from an earlier scan.
                            mWifiManager.startScan();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        List<ScanResult> scanResultList = mWifiManager.getScanResults();
                        // Replaced on every tick, so access points missing from the latest results
                        // are dropped.
                        cachedResult = new JSONArray();
                        if (scanResultList != null) {
                            for (ScanResult scanResult : scanResultList) {
                                JSONObject item = convertWifiScanResult2Json(scanResult);
                                if (item != null) {
                                    cachedResult.add(item);
                                }
                            }
                        }
                    }
                }, delay, period);
                isCollecting = true;
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean stopCollect(Context context) {
        isCollecting = false;
        innerTimer.cancel();
        cachedResult = new JSONArray();
        return true;
    }

    @Override
    public JSONArray getLastCollectInfo() {
        return cachedResult;
    }

    private void checkAndInit() {
        try {
            // With no default-session user info the manager is not created, and the collector
            // stays inactive until a later call finds one.
            if (CourierSDK.instance().accountService().userInfo("type_session_default") == null) {
                return;
            }

            if (mWifiManager == null) {
                mWifiManager = (WifiManager) CourierSDK.instance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private JSONObject convertWifiScanResult2Json(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }

        try {
            JSONObject wifiInfoItem = new JSONObject();
            wifiInfoItem.put("ssid", scanResult.SSID);
            wifiInfoItem.put("bssid", scanResult.BSSID);
            wifiInfoItem.put("level", scanResult.level);
            // The venue, operator and centre-frequency fields are added only on API 23 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                wifiInfoItem.put("venueName", scanResult.venueName);
                wifiInfoItem.put("operatorFriendlyName", scanResult.operatorFriendlyName);
                wifiInfoItem.put("centerFreq1", scanResult.centerFreq1);
                wifiInfoItem.put("centerFreq0", scanResult.centerFreq0);
            }

            return wifiInfoItem;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
