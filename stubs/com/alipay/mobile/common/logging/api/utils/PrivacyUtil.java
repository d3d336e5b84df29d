package com.alipay.mobile.common.logging.api.utils;

import android.content.Context;

/** Stand-in for the mPaaS log library's privacy switch: whether the user agreed to log upload. */
public class PrivacyUtil {
    private static final String PREFS = "mpaas_privacy";

    public static void setAgreed(Context context, boolean agreed) {
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("agreed", agreed).apply();
        }
    }
}
