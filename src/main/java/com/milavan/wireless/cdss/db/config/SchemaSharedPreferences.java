/*
 * Lazily created singleton that wraps one private Android SharedPreferences file holding schema
 * configs as string values keyed by name. Every operation first checks the preferences handle.
 * When the handle is absent, it logs a warning and either does nothing or returns an empty result.
 * Writes go through an editor and commit synchronously.
 */
package com.milavan.wireless.cdss.db.config;

import android.content.SharedPreferences;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Map;

public class SchemaSharedPreferences {


    private static final String SHARED_PRE_NAME = "milavan_cdss.schema";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SchemaSharedPreferences instance = null;
    /**
     * Stays null for the life of the singleton if CDSSContext.appContext was null when the
     * instance was first created.
     */
    private SharedPreferences mSharedPre = null;

    private SchemaSharedPreferences() {
        if (CDSSContext.appContext != null) {
            // 0x0000 equals Context.MODE_PRIVATE, so only this app can read the file.
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME,
                    0x0000);
        }
    }

    public static SchemaSharedPreferences getInstance() {
        if (null == instance) {
            synchronized (SchemaSharedPreferences.class) {
                if (null == instance) {
                    instance = new SchemaSharedPreferences();
                }
            }
        }
        return instance;
    }

    public void clear() {
        if (mSharedPre == null) {
            CDSSLogger.warn("SHARED", "SchemaSharedPreferences.clear fail, mSharedPre is null");
        } else {
            SharedPreferences.Editor editor = mSharedPre.edit();
            editor.clear();
            editor.commit();
        }
    }

    public Map<String, ?> getAllSharedPre() {
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            // Returns null rather than an empty map, so callers must handle null.
            return null;
        }

        return mSharedPre.getAll();
    }

    public String getSharedPre(String name) {
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            // An empty string stands for both a missing handle and a missing key.
            return "";
        }

        return mSharedPre.getString(name, "");
    }

    public void removeSharedPre(String name) {
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            return;
        }
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.remove(name);
        editor.commit();
    }

    public void saveSharedPre(String name, String value) {
        if (mSharedPre == null) {
            CDSSLogger.warn("DB_CONFIG", "SchemaSharedPreferences.getAllSharedPre is null");
            return;
        }
        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(name, value);
        editor.commit();
    }
}
