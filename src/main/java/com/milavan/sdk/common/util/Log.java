/*
 * Static facade that forwards each call to `CNLog` at the same level. String-tag overloads pass
 * the tag through. Varargs overloads drop the tag and forward only the arguments. Object-tag
 * overloads use the object's simple class name as the tag. `isEnable` returns true
 * unconditionally, and no shown method reads `defaultTag`.
 */
package com.milavan.sdk.common.util;

import com.milavan.android.log.CNLog;

public final class Log {
    private Log() {
    }

    static private String defaultTag = "Log";

    public static boolean isEnable() {
        return true;
    }

    public static void i(Object message) {
        CNLog.i(message);
    }


    /**
     * A String argument selects this overload rather than `i(Object)`.
     */
    public static void i(String message) {
        CNLog.i(message);
    }

    public static void v(String tag, String message) {
        CNLog.v(tag, message);
    }

    public static void d(String tag, String message) {
        CNLog.d(tag, message);
    }

    public static void i(String tag, String message) {
        CNLog.i(tag, message);
    }

    public static void w(String tag, String message) {
        CNLog.w(tag, message);
    }

    public static void e(String tag, String message) {
        CNLog.e(tag, message);
    }

    /**
     * Two String arguments resolve to `v(String, String)`. This varargs form applies only
     * otherwise, and the tag is not forwarded.
     */
    public static void v(String tag, Object... arguments) {
        CNLog.v(arguments);
    }

    public static void d(String tag, Object... arguments) {
        CNLog.d(arguments);
    }

    public static void i(String tag, Object... arguments) {
        CNLog.i(arguments);
    }

    public static void w(String tag, Object... arguments) {
        CNLog.w(arguments);
    }

    public static void e(String tag, Object... arguments) {
        CNLog.e(arguments);
    }

    public static void e(String tag, String message, Throwable exception) {
        CNLog.e(tag, message, exception);
    }

    /**
     * Tags with the caller's simple class name, e.g. "LocationUtils". A null `taggedObj` throws.
     */
    public static void v(Object taggedObj, String message) {
        CNLog.v(taggedObj.getClass().getSimpleName(), message);
    }

    public static void d(Object taggedObj, String message) {
        CNLog.d(taggedObj.getClass().getSimpleName(), message);
    }

    public static void i(Object taggedObj, String message) {
        CNLog.i(taggedObj.getClass().getSimpleName(), message);
    }

    public static void w(Object taggedObj, String message) {
        CNLog.w(taggedObj.getClass().getSimpleName(), message);
    }

    public static void e(Object taggedObj, String message) {
        CNLog.e(taggedObj.getClass().getSimpleName(), message);
    }

}
