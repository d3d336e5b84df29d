/*
 * Holds one accuracy sample (position, per-source timings, altitude, accuracy, Wi-Fi and operator
 * details) and turns it into a GpsCompareLog event named "LBS_ACCURACY". The string fields start
 * as "", so an unset value is logged empty rather than null.
 */
package com.alipay.mobilelbs.biz.core.result;

import com.alipay.mobilelbs.biz.core.log.BehaviorLog;
import com.alipay.mobilelbs.biz.core.log.GpsCompareLog;

public final class AccuracyInfo {
    public double latitude;
    public double longitude;
    public long gpsTime;
    public long networkTime;
    public long cellTime;
    public long wifiTime;
    public long satelliteTime;
    public double altitude;
    public double accuracy;
    public long totalTime;
    public boolean gpsEnabled;
    public String ssid;
    public String bssid;
    public String rssi;
    public String mcc;

    public AccuracyInfo() {
        ssid = "";
        bssid = "";
        rssi = "";
        mcc = "";
    }

    /**
     * Copies each value into a GpsCompareLog field chosen by position rather than by name; for
     * example, altitude goes to nowLongitude and gpsEnabled to isDiff, so the event's columns must
     * be read through this mapping. Timings are written as decimal strings.
     */
    public final BehaviorLog toEvent() {
        GpsCompareLog gpsCompareLog = new GpsCompareLog("LBS_ACCURACY", "LBS");
        gpsCompareLog.extraType = ssid;
        gpsCompareLog.bizType = bssid;
        gpsCompareLog.nowLocType = rssi;
        gpsCompareLog.orgLocType = mcc;
        gpsCompareLog.extraLocType = String.valueOf(gpsTime);
        gpsCompareLog.extraSource = String.valueOf(networkTime);
        gpsCompareLog.locTime = String.valueOf(cellTime);
        gpsCompareLog.orgUsage = String.valueOf(wifiTime);
        gpsCompareLog.nowTime = String.valueOf(satelliteTime);
        gpsCompareLog.nowUsage = String.valueOf(totalTime);
        gpsCompareLog.orgLongitude = longitude;
        gpsCompareLog.orgLatitude = latitude;
        gpsCompareLog.nowLongitude = altitude;
        gpsCompareLog.nowLatitude = accuracy;
        gpsCompareLog.isDiff = gpsEnabled;
        return gpsCompareLog;
    }
}
