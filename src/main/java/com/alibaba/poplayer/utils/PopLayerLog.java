package com.alibaba.poplayer.utils;

import android.util.Log;

import com.alibaba.poplayer.norm.ILogAdapter;

/**
 * Pop-layer logging: to android.util.Log and to the log adapter the app sets.
 */
public class PopLayerLog {
    private static final String TAG = "PopLayer";
    private static ILogAdapter sAdapter;

    public static void setLogAdapter(ILogAdapter adapter) {
        sAdapter = adapter;
    }

    public static void Logi(String format, Object... params) {
        String msg = params == null || params.length == 0 ? format : String.format(format, params);
        Log.i(TAG, String.valueOf(msg));
        if (sAdapter != null) {
            sAdapter.Logi(format, params);
        }
    }

    public static void Loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
        if (sAdapter != null) {
            sAdapter.Loge(msg);
        }
    }

    public static void dealException(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
        if (sAdapter != null) {
            sAdapter.Loge(msg + ": " + throwable);
        }
    }
}
