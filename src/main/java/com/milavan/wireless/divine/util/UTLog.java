package com.milavan.wireless.divine.util;

import android.util.Log;

import java.util.Map;
import java.util.Properties;

/**
 * Custom analytics events of the diagnose library, written as one log line each (event name and
 * properties) under the tag "UTLog".
 */
public class UTLog {
    private static final String TAG = "UTLog";

    public static void customEvent(String eventName, Properties properties) {
        Log.i(TAG, eventName + " " + properties);
    }

    public static void customEvent(String pageName, String eventName, Map<String, String> properties) {
        Log.i(TAG, pageName + " " + eventName + " " + properties);
    }
}
