package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the map module's business event logger: events go to the Android log. */
public class MapBusinessLogger {
    private static final String TAG = "MapBusinessLogger";

    public void logEvent(Context context, String appId, String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " app=" + appId + " " + params);
    }

    public void logJsApiCall(Context context, String appId, String action) {
        Log.i(TAG, "jsapi " + action + " app=" + appId);
    }
}
