package com.milavan.wireless.danbird.behavior.util;

import android.util.Log;

/**
 * Writes messages at verbose level under the given tag, or under "tag-group", while DEBUG is on
 * (the host app sets it from its debug flag).
 */
public class Util {
    public static boolean DEBUG = true;

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void log(String tag, String group, String msg) {
        if (DEBUG) {
            Log.v(tag + "-" + group, msg);
        }
    }
}
