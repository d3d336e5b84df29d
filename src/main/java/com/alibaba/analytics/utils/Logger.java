package com.alibaba.analytics.utils;

import android.util.Log;

/**
 * Debug logging of the analytics code: the message parts joined by spaces.
 */
public class Logger {
    public static void d(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        Log.d("Analytics." + tag, sb.toString());
    }
}
