package com.alipay.player.util;

/**
 * Static logging front of the player code; each call goes to the LogProxy worker.
 */
public final class Logger {
    private static final String DEFAULT_TAG = "Player";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        LogProxy.getInstance().getProxy().d(tag, msg);
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        LogProxy.getInstance().getProxy().e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        LogProxy.getInstance().getProxy().e(tag, String.valueOf(tr), tr);
    }
}
