package com.milavan.login.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/** The login library's plain preferences: the aligned CP code and the time the session was saved. */
public class SPSupport {
    private static final String PREFS = "cn_login_support";
    private static final String KEY_ALIGN_CP_CODE = "align_cp_code";
    private static final String KEY_SESSION_TIME = "session_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setAlignCPCode(Context context, String cpCode) {
        prefs(context).edit().putString(KEY_ALIGN_CP_CODE, cpCode).apply();
    }

    public static String getAlignCPCode(Context context) {
        return prefs(context).getString(KEY_ALIGN_CP_CODE, null);
    }

    /** A null time removes the saved one. */
    public static void setSessionTime(Context context, Date time) {
        if (time == null) {
            prefs(context).edit().remove(KEY_SESSION_TIME).apply();
        } else {
            prefs(context).edit().putLong(KEY_SESSION_TIME, time.getTime()).apply();
        }
    }

    public static Date getSessionTime(Context context) {
        SharedPreferences sp = prefs(context);
        return sp.contains(KEY_SESSION_TIME) ? new Date(sp.getLong(KEY_SESSION_TIME, 0)) : null;
    }
}
