package com.ali.telescope.internal.plugins.anr.sharedpreferences;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Hands every call to the wrapped preferences; the hook installs it so preference use passes
 * through one place.
 */
public class SharedPreferenceWrapper implements SharedPreferences {
    private final SharedPreferences real;

    public SharedPreferenceWrapper(SharedPreferences real) {
        this.real = real;
    }

    @Override
    public Map<String, ?> getAll() {
        return real.getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return real.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return real.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return real.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return real.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return real.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return real.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return real.contains(key);
    }

    @Override
    public Editor edit() {
        return real.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        real.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        real.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
