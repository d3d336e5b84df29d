package com.alipay.android.phone.inside.storage.pref;

import android.content.Context;

import com.alipay.android.phone.inside.framework.LauncherApplication;

/**
 * Stand-in for the inside SDK's encrypted preferences: named preference files of the application.
 * The SDK's encryption is not in this project, so values are stored as given.
 */
public class EncryptPrefUtil {
    public static void putString(String fileName, String key, String value) {
        LauncherApplication.a().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(String fileName, String key, String defValue) {
        return LauncherApplication.a().getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
