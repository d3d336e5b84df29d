package com.alipay.mobile.nebulacore.api;

import android.content.Context;

/** Stand-in for the H5 container's policy of skipping the web kernel's start in a lite process that does not need it; kept in the app's preferences. */
public class UCInitPolicy {
    public static void saveUCInitSkipPolicy(Context context, int lpid) {
        if (context != null) {
            context.getSharedPreferences("nebula_uc_init_policy", Context.MODE_PRIVATE).edit().putBoolean("skip_" + lpid, true).apply();
        }
    }
}
