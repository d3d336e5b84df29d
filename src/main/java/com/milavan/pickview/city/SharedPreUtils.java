/*
 * Wraps one private SharedPreferences file that stores the cached area list's version and format.
 * A process-wide singleton opens the store lazily, and every read or write first retries opening
 * it, so a null Context makes calls no-ops. Writes use apply on SDK 9 and above, commit below.
 */
package com.milavan.pickview.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class SharedPreUtils {
    public static final String CACHED_AREA_LIST_VERSION = "cached_area_list_version";
    public static final String CACHED_AREA_LIST_FORMAT = "cached_area_list_format";

    //----------------------------------------------userdata存储----------------------------------------------------
    /**
     * 存储属性名称
     */
    private static final String USER_DATA = "userdata";
    /**
     * 全局用户存储对象, 使用单例存储
     */
    private SharedPreferences storage;
    private Context mContext;

    private SharedPreUtils(Context ctx) {
        this.mContext = ctx;
        initStorage();
    }

    /**
     * Created by the first getInstance call, whose Context is the one kept.
     */
    private static SharedPreUtils instance = null;

    private void initStorage() {
        if (mContext != null && storage == null) {
            // Mode 0 is Context.MODE_PRIVATE; the file name is userdata.
            storage = mContext.getSharedPreferences(USER_DATA, 0);
        }
    }

    public static final synchronized SharedPreUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new SharedPreUtils(ctx);
        }
        return instance;
    }

    public int getAreaListCachedVersion(){
        // -1 means no version stored or no store available.
        int version = -1;
        initStorage();
        if (storage != null) {
            version = storage.getInt(CACHED_AREA_LIST_VERSION, -1);
        }
        return version;
    }

    public void setAreaListCachedVersion(int version){
        saveStorage(CACHED_AREA_LIST_VERSION, version);
    }

    public void saveStorage(String key, int value) {
        initStorage();
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putInt(key, value);
            // apply returns at once and writes in the background, while commit blocks until the
            // write finishes.
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    /**
     * A null value removes the key instead of storing it.
     */
    public void saveStorage(String key, String value) {
        initStorage();
        if (storage != null) {
            if (value == null) {
                removeStorage(key);
            } else {
                SharedPreferences.Editor editor = storage.edit();
                editor.putString(key, value);
                if (Build.VERSION.SDK_INT >= 9) {
                    editor.apply();
                } else {
                    editor.commit();
                }
            }
        }
    }

    /**
     * Returns null both when nothing is stored and when an empty string is stored.
     */
    public String getAreaListCachedFormat(){
        initStorage();
        String version = null;
        if (storage != null) {
            version = storage.getString(CACHED_AREA_LIST_FORMAT, null);
        } else {
            return null;
        }
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        return version;
    }

    public void setAreaListCachedFormat(String version){
        saveStorage(CACHED_AREA_LIST_FORMAT, version);
    }

    public void removeStorage(String key) {
        initStorage();
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.remove(key);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}
