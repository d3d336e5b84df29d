package com.printer.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the printer SDK kept in its own shared preferences (e.g. which log file to clear).
 */
public class PrefUtils {

    private static final String PREFS = "printer_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
