/*
 * Wraps android.util.Log so every call does nothing unless AlphaConfig.isLoggable() is true.
 * Overloads take an object, or a tag with a printf-style format; the tagless ones use GLOBAL_TAG.
 * The check comes before any toString or String.format, so disabled logging skips that work. A
 * null object or a bad format only throws when logging is on.
 */
package com.milavan.alphaplussdk;

public class AlphaLog {
    public static final String GLOBAL_TAG = "==ALPHA==";

    public static void d(String tag, Object o) {

        if (AlphaConfig.isLoggable()) {
            android.util.Log.d(tag, o.toString());
        }
    }

    public static void d(String tag, String format, Object... args) {

        if (AlphaConfig.isLoggable()) {
            android.util.Log.d(tag, String.format(format, args));
        }
    }

    /**
     * The untagged format overload, like both print overloads, routes through d with GLOBAL_TAG.
     */
    public static void d(String format, Object... args) {
        AlphaLog.d(GLOBAL_TAG, format, args);
    }

    public static void e(String tag, Object o) {
        if (AlphaConfig.isLoggable()) {
            android.util.Log.e(tag, o.toString());
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (AlphaConfig.isLoggable()) {
            android.util.Log.e(tag, String.format(format, args));
        }
    }

    public static void i(String tag, Object o) {
        if (AlphaConfig.isLoggable()) {
            android.util.Log.i(tag, o.toString());
        }
    }

    public static void w(Exception w) {
        if (AlphaConfig.isLoggable()) {
            // Prints to standard error instead of Log, so the output carries no tag or level.
            w.printStackTrace();
        }
    }
    public static void print(String format, Object... args) {
        AlphaLog.d(GLOBAL_TAG, format, args);
    }
    public static  void print(Object s){
        AlphaLog.d(GLOBAL_TAG,s);
    }
}
