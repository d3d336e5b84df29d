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

    /** Takes the referring page's logging info handed over in the start params ("current_logging_info") as the current one. */
    public static void setCurrentLoggingInfo(android.os.Bundle startParams, android.os.Bundle extra) {
        android.os.Parcelable info = startParams == null ? null : startParams.getParcelable("current_logging_info");
        if (info != null) {
            com.alipay.mobile.common.logging.api.LoggerFactory.getLogContext().setCurrentLoggingInfo(info);
        }
    }
}
