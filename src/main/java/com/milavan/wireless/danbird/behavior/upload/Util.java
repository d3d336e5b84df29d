package com.milavan.wireless.danbird.behavior.upload;

import android.util.Log;

/**
 * Writes messages at verbose level under the given tag.
 */
public class Util {
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }
}
