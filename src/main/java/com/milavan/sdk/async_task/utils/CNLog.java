package com.milavan.sdk.async_task.utils;

import android.util.Log;

import com.milavan.sdk.async_task.AsyncTaskManager;

/**
 * Log of the task queue: debug lines only when AsyncTaskManager is debuggable, warnings and
 * errors always.
 */
public class CNLog {
    private static final String TAG = "AsyncTask";

    public static void d(String msg) {
        if (AsyncTaskManager.isDebuggable()) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String where, String msg) {
        if (AsyncTaskManager.isDebuggable()) {
            Log.d(TAG, where + ": " + msg);
        }
    }

    public static void w(String where, String msg) {
        Log.w(TAG, where + ": " + msg);
    }

    public static void e(String where, String msg, Throwable e) {
        Log.e(TAG, where + ": " + msg, e);
    }
}
