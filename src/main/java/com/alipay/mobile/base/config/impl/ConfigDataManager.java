package com.alipay.mobile.base.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The config service's stored data (load times and the like), kept in the app's preferences; a key
 * may be kept per user.
 */
public class ConfigDataManager {
    private static ConfigDataManager instance;
    private final SharedPreferences preferences;

    private ConfigDataManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("config_data", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigDataManager(context);
        }
        return instance;
    }

    /** Removes the key, or the user's own copy of it when a user id is given. */
    public void removeKey(String key, String userId) {
        String storedKey = TextUtils.isEmpty(userId) ? key : key + "_" + userId;
        preferences.edit().remove(storedKey).apply();
    }
}
