/*
 * Builds the LocationRecord to store for one location fix. generateLocationRecord converts the
 * SimpleLocation, lets the listener registered in LocusConfig veto it, and throttles records that
 * have no event when isSuccess is false. It then stamps in the save time, SDK version, original
 * fix time, battery level and optional Wi-Fi scan results as extension parameters. The throttle
 * keeps two static fields across calls: the time of the last kept record and a count of records
 * dropped since then. clear resets both. Dropped records are reported later as one event saved
 * through LocationStorageService.
 */
package com.milavan.wireless.locus.util;

import android.net.wifi.ScanResult;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.locus.EventParams;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.LocationInterceptParams;
import com.milavan.wireless.locus.LocationProcessListener;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.config.CNConfig;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.store.EventRecord;
import com.milavan.wireless.locus.location.store.LocationRecord;
import com.milavan.wireless.locus.location.store.WifiItem;
import com.milavan.wireless.locus.service.LocationStorageService;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecordUtil {

    private static final String KEY_BATTERY_CAPACITY = "battery";
    private static final String KEY_SDK_VERSION = "sdkversion";
    private static final String KEY_EXTEND_WIFI = "system_wifi";
    /**
     * Wall-clock milliseconds of the last record that passed the throttle. The starting value of 0
     * lets the first throttled call pass whenever its window is at most the current time.
     */
    private static long lastRecordPickTime = 0;
    /**
     * Number of records the throttle has dropped since the last kept one.
     */
    private static long lastRecordCount = 0;
    public static void clear() {
        lastRecordPickTime = 0;
        lastRecordCount = 0;
    }

    public static LocationRecord generateLocationRecord(SimpleLocation simpleLocation,
                                                          EventParams eventParams, ExtendParams extParams,
                                                          boolean isSuccess) {
        LocationRecord locationRecord = LocationUtils.toLocationFromSimpleLocation(simpleLocation, null, eventParams, extParams);
        LocationProcessListener listener = LocusConfig.getOnLocationProcessListener();
        LocationInterceptParams locationInterceptParams = new LocationInterceptParams();
        locationInterceptParams.setEventParams(eventParams);
        locationInterceptParams.setExtendParams(extParams);

        boolean result = false;
        if (listener != null) {
            // A true result from the listener drops the fix entirely, and null is returned before
            // any throttle state changes.
            result = listener.onLocationSaveInterceptWithParams(simpleLocation, locationInterceptParams);
        }
        //如果拦截了，则不做后面记录
        if (result) {
            return null;
        }

        long nowTime = System.currentTimeMillis();

        if (eventParams != null) {
            locationRecord.setEis(eventParams.getEventId());
            locationRecord.setEp(eventParams.getStringEventParams());
            // Records bound to an event bypass the throttle and leave both counters unchanged.
            simpleLocation.setBindEvent(true);
        } else if (!isSuccess) {
            //避免定位过于频繁，按定位间隔过滤
            try {
                int trackInterval = LocusConfig.getInitParams(ApplicationUtil.getApplication()).getTrackInterval();
                // The window is the track interval minus three seconds. Example: trackInterval 10
                // gives 7000 ms, so a record 5000 ms after the last kept one is dropped and
                // counted. An interval of 3 or less makes the window zero or negative, so nothing
                // is dropped.
                if ((nowTime - lastRecordPickTime) < 1000 * (trackInterval - 3f)) {
                    ++lastRecordCount;
                    return null;
                }
            } catch (Exception e) {
                // If reading the interval throws, the record is kept and the pick time below is
                // still updated.
                e.printStackTrace();
            }

            lastRecordPickTime = nowTime;

            //开始第一条记录时，上一次过滤数量不为零时，自动插上一条记录
            if(lastRecordCount != 0) {
                // Example: three records are dropped, then a fourth passes. An event
                // "remove_overflow_points" with count "3" is saved at this fix's coordinates, and
                // the counter returns to 0.
                Map<String, String> eparams = new HashMap<String, String>();
                eparams.put("count", String.valueOf(lastRecordCount));

                EventRecord eventRecord = new EventRecord();
                eventRecord.setPickTime(System.currentTimeMillis());
                eventRecord.setDeviceTime(new Date());
                eventRecord.setEis("remove_overflow_points");
                eventRecord.setEp(JSON.toJSONString(eparams));

                eventRecord.setLat(simpleLocation.getLatitude());
                eventRecord.setLng(simpleLocation.getLongitude());
                eventRecord.setAcc(simpleLocation.getAccuracy());
                LocationStorageService.saveEvent(ApplicationUtil.getApplication(), eventRecord);
                //重置计数器
                lastRecordCount = 0;
            }
        }

        // A fresh ExtendParams is created when none was passed, so the keys added below have a
        // place to go.
        if (extParams == null) {
            extParams = new ExtendParams(null);
        }
        //增加sdk版本号
        String sdkVersion = CNConfig.getVersion(ApplicationUtil.getApplication());
        extParams.addParams(KEY_SDK_VERSION, sdkVersion);
        // The fix's own time is saved here before pickTime is overwritten with the current time on
        // the next line.
        extParams.addParams("original_locate_time", String.valueOf(locationRecord.getPickTime()));

        locationRecord.setPickTime(nowTime);
        simpleLocation.setSaveTime(nowTime);
        long beginPowerVal = 0;
        // BatteryManager.getIntProperty needs API 21 (Lollipop), so older devices get no battery
        // key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(ApplicationUtil.getApplication() != null) {
                BatteryManager batteryManager = (BatteryManager) ApplicationUtil.getApplication().getSystemService(ApplicationUtil.getApplication().BATTERY_SERVICE);
                beginPowerVal = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                extParams.addParams(KEY_BATTERY_CAPACITY, String.valueOf(beginPowerVal));
            }
        }

        addWifiExtends(eventParams, extParams, simpleLocation);
        String extString = extParams.parseExtendInfoString();
        if (!TextUtils.isEmpty(extString)) {
            locationRecord.setExt(extString);
        }
        return locationRecord;
    }

    private static void addWifiExtends(EventParams eventParams, ExtendParams extParams, SimpleLocation location) {
        if (extParams == null) {
            return;
        }

        // Wi-Fi data is added when the event asks for it. Failing that, it is added when the init
        // params enable Wi-Fi with GPS and the fix's mode is LOCATION_MODE_SENSORS_ONLY.
        boolean isHitWifiQuery = false;
        if (eventParams != null) {
            if (eventParams.isWithWifi()) {
                isHitWifiQuery = true;
            }
        }

        if (!isHitWifiQuery) {
            LocusParams locusParams = LocusConfig.getInitParams(ApplicationUtil.getApplication());
            if (locusParams != null && locusParams.isGpsLocationWithWifi() && location != null) {
                if (Settings.Secure.LOCATION_MODE_SENSORS_ONLY == location.getLm()) {
                    //命中gps定位wifi查询
                    isHitWifiQuery = true;
                }
            }
        }

        if (!isHitWifiQuery) {
            return;
        }


        List<ScanResult> wifiList = WifiInfoManager.instance(ApplicationUtil.getApplication()).getWifiList();
        // Null or empty scan results add nothing.
        if (wifiList != null && wifiList.size() != 0) {
            String wifiString = convertScanResultsToString(wifiList);
            if (!StringUtils.isBlank(wifiString)) {
                extParams.addParams(KEY_EXTEND_WIFI, wifiString);
            }

        }

    }

    private static String convertScanResultsToString(List<ScanResult> scanResults) {
        if (scanResults == null || scanResults.size() == 0) {
            return null;

        }
        // Copies the SSID, BSSID, level and frequency of each non-null scan result into a
        // WifiItem, then serializes the list with fastjson into a JSON array string. Any
        // serialization error yields null, so no key is added.
        List<WifiItem> wifiItemList = new LinkedList<WifiItem>();
        int scanResultSize = scanResults.size();
        for (int i = 0; i < scanResultSize; ++i) {

            ScanResult scanResult = scanResults.get(i);
            if (scanResult != null) {
                WifiItem wifiItem = new WifiItem();
                wifiItem.setSsid(scanResult.SSID);
                wifiItem.setBssid(scanResult.BSSID);
                wifiItem.setLevel(scanResult.level);
                wifiItem.setFrequency(scanResult.frequency);

                wifiItemList.add(wifiItem);

            }

        }

        JSONArray jsonArray = null;
        try {
            Object object = JSON.toJSON(wifiItemList);
            jsonArray = (JSONArray) object;

        } catch (Exception e) {
            //ignore the exception
        }

        if (jsonArray == null) {
            return null;
        }

        try {

            return jsonArray.toJSONString();
        } catch (Exception e) {
            //ignore the exception
            return null;
        }
    }


}
