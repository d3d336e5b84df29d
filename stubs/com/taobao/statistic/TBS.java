package com.taobao.statistic;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics SDK's older event API (an analytics upload host): each committed
 * event is written to logcat under "TBS" and not uploaded.
 */
public class TBS {

    public static class Ext {
        public static void commitEvent(String page, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
            Log.i("TBS", page + " " + eventId + " " + arg1 + " " + arg2 + " " + arg3 + " " + Arrays.toString(args));
        }
    }
}
