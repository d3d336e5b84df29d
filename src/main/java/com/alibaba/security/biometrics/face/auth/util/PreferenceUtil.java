/*
 * Stores and reads int, float and String values in the app's default SharedPreferences. Every
 * caller key passes through getKey first, so all entries sit under names derived from KEY_PREFIX.
 * Reads return the supplied default when the derived key is absent. Writes use commit, which
 * writes synchronously and returns whether it succeeded.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    /**
     * Every stored key is derived from this value, so a different prefix leaves entries saved
     * under the old one unreachable.
     */
    public static String KEY_PREFIX = "FaceLivenessSDK";

    /**
     * Builds the stored name as the hex form of the prefix bytes followed by the hex form of the
     * key bytes. getBytes without a charset uses the platform default encoding.
     */
    public static String getKey(String key) {
        if (key == null) {
            return StringUtil.EMPTY;
        }
        try {
            key = StringUtil.toHexString(KEY_PREFIX.getBytes()) + StringUtil.toHexString(key.getBytes());
        } catch (Throwable t) {
            t.printStackTrace();
            // This fallback produces a different name from the hex form, so a value written
            // through one path is not found through the other.
            key = KEY_PREFIX + key;
        }
        return key;
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        // SharedPreferences throws ClassCastException if the stored value under this name was
        // saved with a different type.
        return sharedPreference.getInt(getKey(key), defValue);
    }

    public static boolean saveInt(Context context, String key, int value) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.edit().putInt(getKey(key), value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.getFloat(getKey(key), defValue);
    }

    public static boolean saveFloat(Context context, String key, float value) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.edit().putFloat(getKey(key), value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.getString(getKey(key), defValue);
    }

    public static boolean saveString(Context context, String key, String value) {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.edit().putString(getKey(key), value).commit();
    }
}
