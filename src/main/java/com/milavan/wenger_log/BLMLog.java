package com.milavan.wenger_log;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Local log of business-chain node events, one JSON line each.
 */
public class BLMLog {
    private static final String TAG = "BLM";

    public static void i(Object model) {
        Log.i(TAG, JSON.toJSONString(model));
    }
}
