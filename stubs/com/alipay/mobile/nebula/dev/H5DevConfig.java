package com.alipay.mobile.nebula.dev;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the H5 container's developer settings, kept in a SharedPreferences file. */
public class H5DevConfig {
    private static SharedPreferences prefs() {
        Context context = H5Utils.getContext();
        return context == null ? null : context.getSharedPreferences("h5_dev_config", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static String getStringConfig(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void setStringConfig(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }

    /** The script URL the debug panel loads into pages. */
    public static String H5_LOAD_JS;
}
