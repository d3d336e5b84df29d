package com.milavan.wireless.sdk.ai.common;

import android.util.Log;

/**
 * Log of the AI kit, under the tag "AI" unless a tag is given.
 */
public class AILog {

    private static final String TAG = "AI";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
