/*
 * Static logging facade whose logging methods all forward to CNLog. The Object-first overloads use
 * the simple class name of that object as the tag, so passing null throws NullPointerException.
 * Overloads are picked by argument types: a (String, String) call takes the tag-and-message form,
 * while a String tag followed by non-String arguments takes the varargs form.
 */
package com.milavan.one.hybrid.common.utils;

import com.milavan.android.log.CNLog;

/**
 * The class is final with a private constructor, so it is used only through its static methods.
 */
public final class Log {

    private static String defaultTag = "Log";

    private Log() {

    }

    /**
     * Always returns true, and no level or flag is checked.
     */
    public static boolean isEnable() {
        return true;
    }

    public static void i(Object msg) {
            CNLog.i(msg);
    }

    public static void i(String msg) {
            CNLog.i(msg);
    }

    public static void v(String tag, String msg) {
            CNLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
            CNLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
            CNLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
            CNLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
            CNLog.e(tag, msg);
    }

    public static void v(String tag, Object... msgs) {
            CNLog.v(msgs);
    }

    public static void d(String tag, Object... msgs) {
            CNLog.d(msgs);
    }

    public static void i(String tag, Object... msgs) {
            CNLog.i(msgs);
    }

    public static void w(String tag, Object... msgs) {
            CNLog.w(msgs);
    }

    public static void e(String tag, Object... msgs) {
            CNLog.e(msgs);
    }

    public static void e(String tag, String msg, Throwable tr) {
            CNLog.e(tag, msg, tr);
    }

    public static void v(Object obj, String msg) {
            CNLog.v(obj.getClass().getSimpleName(), msg);
    }

    public static void d(Object obj, String msg) {
            CNLog.d(obj.getClass().getSimpleName(), msg);
    }

    public static void i(Object obj, String msg) {
            CNLog.i(obj.getClass().getSimpleName(), msg);
    }

    public static void w(Object obj, String msg) {
            CNLog.w(obj.getClass().getSimpleName(), msg);
    }

    public static void e(Object obj, String msg) {
            CNLog.e(obj.getClass().getSimpleName(), msg);
    }

}
