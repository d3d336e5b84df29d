package com.milavan.wireless.danbird.behavior.util;

import android.util.Log;

/**
 * Writes messages at verbose level under the given tag, or under "tag-group".
 */
public class Util {
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void log(String tag, String group, String msg) {
        Log.v(tag + "-" + group, msg);
    }
}
