package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

import java.util.Map;

/** Stand-in for the mPaaS storage library's preferences: a thin wrapper over Android's. */
public class APSharedPreferences {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    APSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public APSharedPreferences putString(String key, String value) {
        edit().putString(key, value);
        return this;
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public APSharedPreferences remove(String key) {
        edit().remove(key);
        return this;
    }

    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean done = editor.commit();
        editor = null;
        return done;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public APSharedPreferences putLong(String key, long value) {
        edit().putLong(key, value);
        return this;
    }
}
