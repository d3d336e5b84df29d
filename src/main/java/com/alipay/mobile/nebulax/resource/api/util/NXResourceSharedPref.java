/*
 * Stores resource-module values in a private preference file behind static getters and setters.
 * Each call fetches the application context from NXResourceUtils. Without a context, reads return
 * the given default and writes are dropped. One reader uses the default shared preferences
 * instead.
 */
package com.alipay.mobile.nebulax.resource.api.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NXResourceSharedPref {

    /**
     * Cached on first use and reused for the rest of the process, whatever context later callers
     * pass.
     */
    private static SharedPreferences sharedPref;

    /**
     * The first call creates the instance; later calls return the same object regardless of their
     * context.
     */
    public static SharedPreferences get(Context context) {
        if (sharedPref == null) {
            // SharedPreferences for NebulaX resource
            sharedPref = context.getSharedPreferences("nebulax_resource_storage", Context.MODE_PRIVATE);
        }
        return sharedPref;
    }

    private static SharedPreferences getDefaultPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        }
        return get(context).getString(key, defValue);
    }

    /**
     * Reads the default preference file rather than nebulax_resource_storage, so values written by
     * setString are not seen here.
     */
    public static String getStringFromDefault(String key, String defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        }
        return getDefaultPref(context).getString(key, defValue);
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, so an
     * immediate read sees the new value.
     */
    public static void setString(String key, String value) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return;
        }
        get(context).edit().putString(key, value).apply();
    }

    /**
     * A value stored under the same key with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        }
        return get(context).getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return;
        }
        get(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return defValue;
        }
        return get(context).getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return;
        }
        get(context).edit().putLong(key, value).apply();
    }

    /**
     * Removes the key from nebulax_resource_storage only, not from the default preferences.
     */
    public static void remove(String key) {
        Context context = NXResourceUtils.getAppContext();
        if (context == null) {
            return;
        }
        get(context).edit().remove(key).apply();
    }
}
