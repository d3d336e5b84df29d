/* Stand-in for the Weex 2 (MUS) render engine: per-instance engine log lines. */
package com.taobao.android.weex_framework.util;

import android.util.Log;

public class WeexLog {
    private static final String TAG = "WeexLog";

    public static void v(int instanceId, String key, String value) {
        Log.v(TAG, "[" + instanceId + "] " + key + ": " + value);
    }

    public static void i(int instanceId, String key, String value) {
        Log.i(TAG, "[" + instanceId + "] " + key + ": " + value);
    }

    public static void e(int instanceId, String key, String value) {
        Log.e(TAG, "[" + instanceId + "] " + key + ": " + value);
    }
}
