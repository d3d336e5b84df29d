/*
 * Keeps a per-user on/off switch for the refresh sound in the "beehive_preference"
 * SharedPreferences file, under the prefix plus userId. An in-memory map sits in front of it.
 * Writes update both; reads check the map first, then load from preferences with false as the
 * default and cache the result.
 */
package com.alipay.mobile.beehive.template;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public final class TemplateCacheHelper {
    private static TemplateCacheHelper mInstance = null;
    private SharedPreferences sharedPreferences;
    private final static String PREFERENCE_FILE = "beehive_preference";
    private final static String PREFERENCE_REFRESH_OPEN = "refresh_sound_open_";

    /**
     * Synchronized, so concurrent first calls still create a single instance that opens the
     * preference file once.
     */
    public static synchronized TemplateCacheHelper getInstance() {
        if (null == mInstance) {
            mInstance = new TemplateCacheHelper();
        }
        return mInstance;
    }

    private TemplateCacheHelper() {
        sharedPreferences = LauncherApplicationAgent.getInstance().getApplicationContext().
                getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Per-user cache. It is not synchronized, unlike getInstance.
     */
    private Map<String, Boolean> isPlaySound = new HashMap<>();

    public void setRefreshSoundOpen(String userId, boolean isOpen) {
        sharedPreferences.edit().putBoolean(PREFERENCE_REFRESH_OPEN + userId, isOpen).apply();
        // apply() writes to disk asynchronously, and the map update makes the new value visible to
        // isRefreshSoundOpen at once.
        isPlaySound.put(userId, isOpen);
    }

    public boolean isRefreshSoundOpen(String userId) {
        if (isPlaySound.containsKey(userId)) {
            return isPlaySound.get(userId);
        }
        // For user "u1" this reads "refresh_sound_open_u1", and gives false if it was never set.
        boolean isOpen = sharedPreferences.getBoolean(PREFERENCE_REFRESH_OPEN + userId, false);
        isPlaySound.put(userId, isOpen);
        return isOpen;
    }
}
