package com.taobao.android.weex_framework.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Log of the render framework: errors and warnings always, info and debug only while open.
 * Toast messages (debug hints) are logged as warnings.
 */
public class MUSLog {
    private static final String TAG = "MUS";
    private static volatile boolean sOpen = false;
    /** Set while a debugger is attached. */
    public static volatile boolean sPerfLog = false;

    public static boolean isOpen() {
        return sOpen;
    }

    public static void setOpen(boolean open) {
        sOpen = open;
    }

    private static String tagOf(Object source) {
        return source == null ? TAG : TAG + "/" + source.getClass().getSimpleName();
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, exceptionToMsg(throwable));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }

    public static void e(Object source, String msg) {
        Log.e(tagOf(source), String.valueOf(msg));
    }

    public static void e(Object source, String msg, Throwable throwable) {
        Log.e(tagOf(source), String.valueOf(msg), throwable);
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(Object source, String msg) {
        Log.w(tagOf(source), String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sOpen) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sOpen) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(Object source, String msg) {
        if (sOpen) {
            Log.i(tagOf(source), String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (sOpen) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sOpen) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void makeToast(String msg) {
        Log.w(TAG, "toast: " + msg);
    }

    public static String exceptionToMsg(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
