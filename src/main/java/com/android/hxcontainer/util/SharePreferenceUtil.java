package com.android.hxcontainer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The container's own preference file (debug switches such as "enableCache").
 */
public class SharePreferenceUtil {
    private static final String NAME = "hxcontainer_sp";
    private static volatile SharePreferenceUtil instance;
    private final SharedPreferences sharedPreferences;

    private SharePreferenceUtil(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceUtil.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtil(context);
                }
            }
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
