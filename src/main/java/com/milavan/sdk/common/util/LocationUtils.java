/*
 * Wraps the Locus library for one-off and last-known locations. It also runs a background timer
 * that samples the last pure location, keeps a bounded newest-first history, and stores a
 * "lat,lng" string in SharedPreferences. The timer, history list, preferences handle and
 * `needCache` flag are static state shared by all methods. Once a location has been saved, later
 * saves are ignored until `needCache` is set back to true.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.android.log.CNLog;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.orange.OrangeConfig;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位工具类
 * 可以主动获取用户当前位置，也可以获取最后一次成功定位的位置
 */
public class LocationUtils {
    /**
     * Non-null means tracking has started. No shown code resets it, so tracking starts at most
     * once per process.
     */
    private static Timer timer;
    /**
     * Newest entry first, capped at the configured size. It is written on the timer thread, and
     * `getHistoryLoations` hands out this same list.
     */
    private static LinkedList<JSONObject> historyLoations = new LinkedList<>();

    private static SharedPreferences sharedPreferences = null;

    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // GPS定位是否开启
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returns false when the lookup throws, for example on a null context.
        return false;
    }

    public static SimpleLocation getLatestLocation(Context context) {
        return Locus.getLastLocation(context);
    }

    public static AMapLocation getLastPureLocation(Context context) {
        return Locus.getLastPureLocation(context);
    }

    public static void getCurrentLocation(Context context, OnLocationListener onLocationListener) {
        Locus.requestOnceLocation(context, onLocationListener);
    }

    public static void startMutiLocationTrack(final Context context) {
        if (timer != null) {
            return;
        }

        // Assigned before the config is read, so a config with "open" false still blocks every
        // later start.
        timer = new Timer();
        historyLoations.clear();

        // Defaults are 30 s and 5 entries, overridable by "sop_config", e.g.
        // {"open":true,"interval":60000,"size":10}. A missing "open" fails on unboxing and keeps
        // both defaults. A missing "size" keeps the default size after "interval" is already set.
        long interval = 30000L;
        int size = 5;
        String strSopConfig = OrangeConfig.getInstance().getCustomConfig("sop_config", null);
        if (!TextUtils.isEmpty(strSopConfig)) {
            try {
                JSONObject sopConfig = JSON.parseObject(strSopConfig);
                if (sopConfig != null) {
                    boolean open = sopConfig.getBoolean("open");
                    if (!open) {
                        return;
                    }

                    interval = sopConfig.getLong("interval");
                    size = sopConfig.getInteger("size");
                }
            } catch (Exception e) {
            }
        }


        final int maxSize = size;
        // The first sample runs one interval after start, then again every interval.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AMapLocation aMapLocation = getLastPureLocation(context);
                if (aMapLocation != null) {
                    JSONObject location = new JSONObject();
                    try {
                        location.put("latitude", aMapLocation.getLatitude());
                        location.put("longitude", aMapLocation.getLongitude());
                        location.put("gather_time", System.currentTimeMillis());

                        if (historyLoations.size() > 0) {
                            JSONObject lastLocation = historyLoations.getFirst();

                            // Compares with the newest stored entry. Only a change in both
                            // latitude and longitude counts, so movement along a single axis is
                            // not saved.
                            boolean isChanged = lastLocation != null
                                    && !lastLocation.getDouble("latitude").equals
                                    (location.getDouble("latitude"))
                                    && !lastLocation.getDouble("longitude").equals(location.getDouble("longitude"));
                            if (isChanged) {
                                saveLastLocationToCache(context, aMapLocation);
                            }
                        } else {
                            saveLastLocationToCache(context, aMapLocation);
                        }

                        // Adds at the head and trims the tail. With `maxSize` 5, the sixth sample
                        // evicts the oldest.
                        historyLoations.addFirst(location);
                        if (historyLoations.size() > maxSize) {
                            historyLoations.removeLast();
                        }
                    } catch (Exception e) {
                        CNLog.e(e);
                    }
                }
            }
        }, interval, interval);
    }

    public static LinkedList<JSONObject> getHistoryLoations() {
        return historyLoations;
    }

    /**
     * Cleared by each successful save. While false, both save methods return without writing.
     */
    public static boolean needCache = true;

    /**
     * Both overloads write the same key in the same preferences file, so the last successful save
     * wins.
     */
    public static void saveLastLocationToCache(Context context, AMapLocation location) {
        if (context == null || location == null || !needCache) {
            return;
        }
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("location_util", Context.MODE_PRIVATE);
        }
        String locationStr = formatLocation(location);
        sharedPreferences.edit()
                .putString("cached_last_location", locationStr)
                .apply();
        needCache = false;
    }

    public static void saveLastLocationToCache(Context context, SimpleLocation location) {
        if (context == null || location == null || !needCache) {
            return;
        }
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("location_util", Context.MODE_PRIVATE);
        }

        String locationStr = formatLocation(location);
        sharedPreferences.edit()
                .putString("cached_last_location", locationStr)
                .apply();
        needCache = false;
    }

    /**
     * Returns the saved "lat,lng" string, or null if nothing was saved.
     */
    public static String getCachedLastLocation(Context context) {
        if (context == null) {
            return null;
        }
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences("location_util", Context.MODE_PRIVATE);
        }

        return sharedPreferences.getString("cached_last_location", null);
    }

    /**
     * Produces e.g. "30.27,120.15" from latitude and longitude, or an empty string for null.
     */
    private static String formatLocation(AMapLocation location) {
        final StringBuilder locationStrBuilder = new StringBuilder();
        if (location != null) {
            locationStrBuilder.append(location.getLatitude());
            locationStrBuilder.append(",");
            locationStrBuilder.append(location.getLongitude());
        }
        return locationStrBuilder.toString();
    }

    private static String formatLocation(SimpleLocation location) {
        final StringBuilder locationStrBuilder = new StringBuilder();
        if (location != null) {
            locationStrBuilder.append(location.getLatitude());
            locationStrBuilder.append(",");
            locationStrBuilder.append(location.getLongitude());
        }
        return locationStrBuilder.toString();
    }

}
