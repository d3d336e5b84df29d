/*
 * Holds the shared log tag and sends named analytics events with optional string properties,
 * logging each event it sends.
 */
package com.milavan.reminder.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.android.log.CNLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class Utils {

    public static final String TAG = "CNReminder";

    /**
     * A null map becomes empty, and the fixed page, event-id and arg1 fields are set before the
     * caller's properties are added. The map is appended to the log as JSON only when it is
     * non-empty. Any exception is caught and logged, so a failed send never reaches the caller.
     */
    public static void doHit(String eventName, Map<String, String> map) {
        try {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            UTHitBuilders.UTHitBuilder builders = new UTHitBuilders.UTHitBuilder();
            builders.setProperty("_field_page", "CNReminder");
            builders.setProperty("_field_event_id", "2101");
            builders.setProperty("_field_arg1",
                    eventName);
            builders.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builders.build());
            CNLog.v(TAG,"commit ut:" + eventName + (map!= null && map.size() > 0 ? JSON.toJSONString(map) : ""));
        } catch (Exception e) {
            Log.v(TAG,"commit ut fail!!!:" + e.getMessage());
        }
    }
}
