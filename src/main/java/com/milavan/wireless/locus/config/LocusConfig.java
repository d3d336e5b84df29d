/*
 * Stores the SDK's business settings in one private SharedPreferences file, as strings, booleans
 * and fastjson-serialized objects. It also holds in-memory state: a cached log switch, a single
 * interception listener and the list of location listeners. The event, extend and location setters
 * turn null into an empty string, and their getters turn a blank string back into null, so a
 * cleared value and a never-set value look the same. getInitParams differs: it never returns null
 * and falls back to the shared CNConfig default instead. Writes use apply(), so they take effect
 * in memory at once and reach disk asynchronously.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.locus.EventParams;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.LocationParams;
import com.milavan.wireless.locus.LocationProcessListener;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.SimpleLocationListener;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 业务配置
 */
public class LocusConfig {

    /**
     * This differs from CONFIG_LOCATION_PARAMS. Init params and location params each have their own
     * preference entry, so writing one does not replace the other.
     */
    private static final String CONFIG_PARAMS = "location_params";

    private static final String TAG = LocusConfig.class.getSimpleName();

    private static final String SP_LOCUS_CONFIG = "sp_locus_config_name";
    private static final String CONFIG_LOG_OPEN = "log_open";
    private static final String CONFIG_DEVICE = "deviceId";
    private static final String CONFIG_USERID = "userid";
    private static final String CONFIG_AUTO_WAKEUP = "auto_wakeup";
    private static final String CONFIG_LOCATION_PARAMS = "location_client_params";
    private static final String CONFIG_TRACK_PARAMS = "location_track_params";
    private static final String CONFIG_TOPIC = "msg_topic";
    private static final String CONFIG_EXTEND_PARAMS = "location_extend_params";
    public static final String TOPIC_TRAIL_CONFIG = "trail_order_dispatch_up";

    //是否开启调试
    private static Boolean openLog = null;

    //设置定位拦截
    private static LocationProcessListener locationInterceptListener;

    //定位监听
    private static final List<SimpleLocationListener> locationListenerList = new LinkedList<>();

    /**
     * Requires a non-null context. Overwrites the stored init params with their JSON form.
     * TrackingConfig uses the same key name, but in a different preference file, so that entry is
     * separate.
     */
    public static void setInitParams(Context context, LocusParams paramsj) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = JSON.toJSONString(paramsj);
        sp.edit().putString(CONFIG_PARAMS, valueJson).apply();
    }

    public static LocusParams getInitParams(Context context) {
        if (null == context) {
            return CNConfig.getDefaultLocusParams();
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = sp.getString(CONFIG_PARAMS, "");
        LocusParams params = null;
        if (!StringUtils.isBlank(valueJson)) {
            params = JSON.parseObject(valueJson, LocusParams.class);
        }
        // This covers both the case with no stored entry and a parse that yields null.
        if (null == params) {
            params = CNConfig.getDefaultLocusParams();
        }
        return params;
    }

    public static void setAutoWakeup(Context context, boolean wakeup) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(CONFIG_AUTO_WAKEUP, wakeup).apply();
    }

    public static boolean isAutoWakeup(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        // Defaults to false until setAutoWakeup has been called.
        return sp.getBoolean(CONFIG_AUTO_WAKEUP, Boolean.FALSE);
    }

    public static void setEventParams(Context context, EventParams params) {
        if (null == context) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = "";
        // A null params stores "", which getEventParams reads back as null.
        if (null != params) {
            valueJson = JSON.toJSONString(params);
        }
        // Event params are stored under the track-params key, which matches this log label.
        LogUtil.d(TAG, "setTrackParams:" + valueJson);
        sp.edit().putString(CONFIG_TRACK_PARAMS, valueJson).apply();
    }

    public static EventParams getEventParams(Context context) {
        // Returns null when nothing, or only an empty string, is stored.
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = sp.getString(CONFIG_TRACK_PARAMS, "");
        EventParams params = null;
        if (!StringUtils.isBlank(valueJson)) {
            params = JSON.parseObject(valueJson, EventParams.class);
        }
        return params;
    }

    public static void setExtendParams(Context context, ExtendParams params) {
        if (null == context) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = "";
        if (null != params) {
            valueJson = JSON.toJSONString(params);
        }
        sp.edit().putString(CONFIG_EXTEND_PARAMS, valueJson).apply();
    }

    public static ExtendParams getExtendParams(Context context) {
        if (null == context) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = sp.getString(CONFIG_EXTEND_PARAMS, "");
        ExtendParams params = null;
        if (!StringUtils.isBlank(valueJson)) {
            params = JSON.parseObject(valueJson, ExtendParams.class);
        }
        return params;
    }

    public static void setTopic(Context context, String topic) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(CONFIG_TOPIC, topic).apply();
    }

    public static String getTopic(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        // Returns "" when no topic has been set.
        return sp.getString(CONFIG_TOPIC, "");
    }

    public static void setUserId(Context context, String userId) {
        // Blank or null ids are normalized to "", which matches the getter's default.
        if (StringUtils.isBlank(userId)) {
            userId = "";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(CONFIG_USERID, userId).apply();
    }

    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sp.getString(CONFIG_USERID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            // A blank id is replaced with a fixed placeholder, so the stored value is never blank.
            // getDeviceId returns "" only when setDeviceId has never been called.
            deviceId = "xxxxxxxxxxxxx";
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(CONFIG_DEVICE, deviceId).apply();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        return sp.getString(CONFIG_DEVICE, "");
    }

    public static boolean isLogOpen(Context context) {
        // Once the in-memory value is set, it short-circuits the preference read, and the context
        // is ignored.
        if (null != openLog) {
            return openLog;
        }
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        // Only a stored key is cached. When the key is absent, false is returned without caching,
        // so each call reads the file again until a value is written.
        if (sharedPreferences.contains(CONFIG_LOG_OPEN)) {
            openLog = sharedPreferences.getBoolean(CONFIG_LOG_OPEN, false);
            return openLog;
        }
        return false;
    }

    public static void setLogOpen(Context context, boolean open) {
        // Updates the cache first, so isLogOpen sees the new value at once, even before apply()
        // has written it.
        openLog = open;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(CONFIG_LOG_OPEN, open).apply();
    }

    /**
     * Only one interceptor is kept; a new call replaces the previous one, and passing null clears
     * it.
     */
    public static void setOnLocationProcessListener(LocationProcessListener locationProcessListener) {
        LocusConfig.locationInterceptListener = locationProcessListener;
    }

    public static LocationProcessListener getOnLocationProcessListener() {
        return locationInterceptListener;
    }

    public static void setLocationParams(Context context, LocationParams params) {
        if (null == context) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = "";
        if (null != params) {
            valueJson = JSON.toJSONString(params);
        }
        sp.edit().putString(CONFIG_LOCATION_PARAMS, valueJson).apply();
    }

    public static LocationParams getLocationParams(Context context) {
        if (null == context) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_LOCUS_CONFIG, Context.MODE_PRIVATE);
        String valueJson = sp.getString(CONFIG_LOCATION_PARAMS, "");
        LocationParams params = null;
        if (!StringUtils.isBlank(valueJson)) {
            params = JSON.parseObject(valueJson, LocationParams.class);
        }
        return params;
    }

    public static void addLocationListener(SimpleLocationListener locationListener) {
        if (null != locationListener) {
            // There is no duplicate check, so adding the same listener twice registers it twice.
            locationListenerList.add(locationListener);
        }
    }

    public static List<SimpleLocationListener> getLocationListeners() {
        // Returns the live static list, not a copy, so the caller sees changes from add and remove
        // directly. The LinkedList is not synchronized.
        return locationListenerList;
    }

    public static void removeLocationListener(SimpleLocationListener locationListener) {
        if (null != locationListener && locationListenerList.size() > 0) {
            // Removes only the first entry that matches by equals().
            locationListenerList.remove(locationListener);
        }
    }
}
