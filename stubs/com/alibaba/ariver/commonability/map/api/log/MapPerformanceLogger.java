package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.util.Log;

/** Stand-in for the map module's performance logger: launch times go to the Android log. */
public class MapPerformanceLogger {
    private static final String TAG = "MapPerformanceLogger";

    public void logJsApiLaunchTime(Context context, String appId, String jsApi, long costTime) {
        Log.i(TAG, "launch " + jsApi + " app=" + appId + " cost=" + costTime + "ms");
    }
}
