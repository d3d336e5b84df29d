package com.alipay.mobile.tinyappcommon.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the mini-app common storage: per-app keys in one preferences file. */
public class H5SharedPreferenceStorage {
    private static final H5SharedPreferenceStorage INSTANCE = new H5SharedPreferenceStorage();

    public static H5SharedPreferenceStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return H5Utils.getContext().getSharedPreferences("h5_tiny_storage", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    /** Stores the value under the key; the app id only groups keys in the original store. */
    public void putString(String appId, String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** Whether the app's debug console button is shown (kept per app id; hidden by default). */
    public boolean getVConsoleVisible(String appId) {
        return "true".equals(getString("vconsole_visible_" + appId));
    }

    public void setVConsoleVisible(String appId, boolean visible) {
        putString(appId, "vconsole_visible_" + appId, String.valueOf(visible));
    }
}
