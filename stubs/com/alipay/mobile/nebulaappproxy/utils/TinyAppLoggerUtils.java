package com.alipay.mobile.nebulaappproxy.utils;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/** Stand-in for the mini-app container's behaviour-log helpers (an analytics host): records go to logcat. */
public class TinyAppLoggerUtils {
    private static final String TAG = "TinyAppLogger";

    /** A click on the spm position; the extras come as key, value pairs. */
    public static void markSpmBehavor(String spm, String... keyValues) {
        Log.d(TAG, "click " + spm + " " + Arrays.toString(keyValues));
    }

    public static void markSpmBehavor(String spm, Map<String, String> params) {
        Log.d(TAG, "click " + spm + " " + params);
    }

    /** An exposure of the spm position on the given screen. */
    public static void markSpmExpose(Context context, String spm, String... keyValues) {
        Log.d(TAG, "expose " + spm + " " + Arrays.toString(keyValues));
    }

    public static void markSpmExpose(Context context, String spm, Map<String, String> params) {
        Log.d(TAG, "expose " + spm + " " + params);
    }
}
