package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the mPaaS storage library's named preferences, one instance per name. */
public class SharedPreferencesManager {
    private static final Map<String, APSharedPreferences> INSTANCES = new HashMap<>();

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        APSharedPreferences sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new APSharedPreferences(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            INSTANCES.put(name, sp);
        }
        return sp;
    }
}
