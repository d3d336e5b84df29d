package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the H5 container's shared-preferences helper. */
public class H5SharedPreUtil {
    private static SharedPreferences prefs() {
        return H5Utils.getContext().getSharedPreferences("h5_shared_pre", Context.MODE_PRIVATE);
    }

    /** The stored value, or -1 when none was saved. */
    public static long getLongData(String key) {
        return prefs().getLong(key, -1);
    }

    public static void saveLongData(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
