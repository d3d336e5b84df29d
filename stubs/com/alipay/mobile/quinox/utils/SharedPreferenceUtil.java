package com.alipay.mobile.quinox.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Stands in for the host framework's shared-preference helper: the app's default preferences. */
public class SharedPreferenceUtil {
    private static final SharedPreferenceUtil INSTANCE = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return INSTANCE;
    }

    public SharedPreferences getDefaultSharedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes config values into the framework's config cache (its own preferences), which the
     * framework reads before the config service is up.
     */
    public void updateConfigs(java.util.Map<String, String> configs) {
        Context context = com.alipay.mobile.framework.LauncherApplicationAgent.getInstance().getApplicationContext();
        if (context == null || configs == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("framework_config_cache", Context.MODE_PRIVATE).edit();
        for (java.util.Map.Entry<String, String> entry : configs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
