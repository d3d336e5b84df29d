package com.taobao.tlog.adapter;

import android.util.Log;

/**
 * Stand-in for the TLog adapter (remote log upload): lines go to the Android log only.
 */
public class AdapterForTLog {

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
