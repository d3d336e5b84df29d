/*
 * Reads and writes typed values in the SDK's single SharedPreferences through static methods that
 * share one editor; every write commits synchronously before returning.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.sdk.CourierSDK;

import java.math.BigDecimal;

/**
 * 描述: SharedPreference 存储
 */
public class PreferencesUtils {

    /**
     * Initialized when the class loads, so CourierSDK must already hold its preferences before any
     * method here is first called.
     */
    private static SharedPreferences preferences = CourierSDK.instance().preferences();
    private static SharedPreferences.Editor editor = preferences.edit();

    private static final PreferencesUtils sInstance = new PreferencesUtils();

    /**
     * For callers that go through an instance; every method works on the SDK's one preferences
     * file, so the context is not needed.
     */
    public static PreferencesUtils getInstance(Context context) {
        return sInstance;
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    public static void setValue(String key, Object object) {

        // The value's simple class name picks the typed setter; a null value throws, and an
        // unlisted type stores nothing but still commits.
        String type = object.getClass().getSimpleName();

        if ("String".equals(type)) {
            editor.putString(key, (String)object);
        }else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer)object);
        }else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean)object);
        }else if ("Float".equals(type)) {
            editor.putFloat(key, (Float)object);
        }else if ("Long".equals(type)) {
            editor.putLong(key, (Long)object);
        }else if ("BigDecimal".equals(type)) {
            BigDecimal b = (BigDecimal)object;
            // BigDecimal is kept as a float, so digits beyond float precision are lost, e.g.
            // 0.1234567891 reads back as about 0.12345679.
            editor.putFloat(key, b.floatValue());
        }
        editor.commit();
    }

    public static Object getValue(String key, Object object) {
        // The default's type chooses the getter, so a BigDecimal default returns a Float, not a
        // BigDecimal, and an unlisted type returns null without reading.
        String type = object.getClass().getSimpleName();
        if ("String".equals(type)) {
            return preferences.getString(key, (String) object);
        }else if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer)object);
        }else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean)object);
        }else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float)object);
        }else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long)object);
        }else if ("BigDecimal".equals(type)) {
            BigDecimal bigDecimal = (BigDecimal)object;
            return preferences.getFloat(key, bigDecimal.floatValue());
        }
        return null;
    }

    public static void removeValue(String key) {
        // Commits at once; a later getter then returns its default for this key.
        editor.remove(key).commit();
    }
}
