/*
 * Process-wide singleton that logs startup timings. start(key) records a time; end(key) records
 * another and logs the time since that start and the time since setAppCreate. setAppCreate has to
 * run first for the second figure to mean anything; otherwise appCreate is 0 and that figure is
 * raw epoch milliseconds.
 */
package com.milavan.bgx.bgxcommon.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

// 启动时间记录类
public class BGXTimer {
    public static final String TAG = "BGXTimer";
    private static final BGXTimer insntance = new BGXTimer();

    public static BGXTimer getInsntance() {
        return insntance;
    }

    private BGXTimer() {
    }

    private Map<String, Long> start = new HashMap<String, Long>();
    private Map<String, Long> end = new HashMap<String, Long>();
    long appCreate = 0;

    public void setAppCreate() {
        appCreate = System.currentTimeMillis();
        doLog("app create:" + appCreate);
    }

    public void start(String key) {
        long time = System.currentTimeMillis();
        start.put(key, time);
        doLog(key + "--->start:" + time);
    }

    /**
     * Logs only when start was called with the same key, and a repeated start overwrites the
     * earlier time. For example, start at 1000 and end at 1450 with appCreate at 200 logs 450 and
     * 1250.
     */
    public void end(String key) {
        long time = System.currentTimeMillis();
        end.put(key, time);
        if (start.containsKey(key)) {
            doLog(key + ":   " + (time - start.get(key)) + "   " + (time - appCreate));
        }
    }

    private void doLog(String log) {
        Log.e(TAG, log);
    }

    public static final String KEY_CNLOGIN = "CNlogin";
    public static final String KEY_BGX_LOGIN = "BGXlogin";
    public static final String KEY_COURIERSDKINIT = "CourierSdkInit";
    public static final String KEY_WELCOME = "Welcome";
    public static final String KEY_APP_CREATE = "AppOnCreate";
    public static final String KEY_APP_ASYNCINIT = "AppAsyncInit";
    public static final String KEY_LOGIN = "login";
}
