package com.alibaba.poplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How often each layer config (by uuid) has popped, kept in shared preferences.
 */
public class PopLayerSharedPrererence {
    private static final String NAME = "poplayer_pop_counts";
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getPopCountsFor(String uuid, int defaultValue) {
        return sPrefs == null || uuid == null ? defaultValue : sPrefs.getInt(uuid, defaultValue);
    }

    public static void increasePopCountsFor(String uuid) {
        if (sPrefs != null && uuid != null) {
            sPrefs.edit().putInt(uuid, sPrefs.getInt(uuid, 0) + 1).apply();
        }
    }
}
