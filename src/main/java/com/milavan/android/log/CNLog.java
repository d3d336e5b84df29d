/*
 * A static logging front end that forwards every call to TLog at the matching level (v, d, i, w,
 * e), filling in a default module name and tag when the caller leaves them out. Each level offers
 * the same shapes: an object serialized to JSON with fastjson, a tag with a message, a group with
 * a tag and a message, a bare message, and a message with a throwable whose stack trace is
 * appended. The debug flag is kept in a static field and pushed to TLogInitializer whenever it
 * changes. A separate init builds the file printer once and keeps it in a package-visible static
 * field.
 */
package com.milavan.android.log;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

/**
 * @Title: CNLog
 * @Description: {@link TLog}
 */
public class CNLog {

    /**
     * Group name that every overload without an explicit groupName passes to TLog, including the
     * tag-only overloads.
     */
    private static String mModuleName = "SystemModule";
    /**
     * Tag used only by the overloads that take no tag, that is the Object, bare message and
     * message-with-throwable forms.
     */
    private static String mTagName = "SystemTag";

    /**
     * Local copy of the debug mode; getDebugable answers from this field alone and never asks
     * TLogInitializer.
     */
    private static boolean isDebug = false;

    /**
     * Same effect as init(boolean) except for the order of the two steps and the lack of
     * synchronization, so concurrent calls to the two methods can leave the local flag and
     * TLogInitializer briefly out of step.
     */
    public static void setDebugable(boolean flag) {
        isDebug = flag;
        TLogInitializer.getInstance().setDebugMode(isDebug);
    }

    public static boolean getDebugable() {
        return isDebug;
    }

    /**
     * 初始化tlog
     *
     * @param isDebug
     */
    public static synchronized void init(boolean isDebug) {
        // Pushes the mode to TLog first and caches it second; the parameter shadows the static
        // field, hence the class-qualified assignment.
        TLogInitializer.getInstance().setDebugMode(isDebug);
        CNLog.isDebug = isDebug;
    }

    /**
     * The daily log file printer; FileLogDelegate, FileUtil and AbsUploadLogService read its folder.
     */
    static DataFilePrinter filePrinter;

    /**
     * Sets up the daily log file printer in the app's files folder.
     */
    @Deprecated
    public static synchronized void init(Context context, String appName) {
        // Creates the printer only on the first call with a non-null context; later calls leave it
        // as it is, and a null context leaves it unset.
        if (filePrinter == null && context != null) {
            // Prefers the application context when one exists, so the static field does not keep
            // the passed-in component alive.
            filePrinter = new DataFilePrinter(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }


    public static void v(Object o) {
        // The object is first turned into a JSON string by fastjson, so its readable fields appear
        // in the log rather than its toString output.
        TLog.logv(mModuleName, mTagName, JSON.toJSONString(o));
    }

    public static void v(String tag, String message) {
        TLog.logv(mModuleName, tag, message);
    }

    public static void v(String groupName, String tag, String message) {
        TLog.logv(groupName, tag, message);
    }

    @Deprecated
    public static void v(Object[] objects) {
    }

    public static void v(String message) {
        TLog.logv(mModuleName, mTagName, message);
    }

    /**
     * Builds message, newline, stack trace; with a null throwable the text is the message plus a
     * trailing newline, e.g. v("load", null) logs "load\n", and a null message appears as "null".
     */
    public static void v(String message, Throwable throwable) {
        TLog.logv(mModuleName, mTagName,
            new StringBuilder()
                .append(message)
                .append("\n")
                .append(throwable == null ? "" : android.util.Log.getStackTraceString(throwable))
                .toString());
    }

    public static void d(Object o) {
        TLog.logd(mModuleName, mTagName, JSON.toJSONString(o));
    }

    public static void d(String tag, String message) {
        TLog.logd(mModuleName, tag, message);
    }

    public static void d(String groupName, String tag, String message) {
        TLog.logd(groupName, tag, message);
    }

    @Deprecated
    public static void d(Object[] objects) {
    }

    public static void d(String message) {
        TLog.logd(mModuleName, mTagName, message);
    }

    public static void d(String message, Throwable throwable) {
        TLog.logd(mModuleName, mTagName,
            new StringBuilder()
                .append(message)
                .append("\n")
                .append(throwable == null ? "" : android.util.Log.getStackTraceString(throwable))
                .toString());
    }

    public static void i(Object o) {
        TLog.logi(mModuleName, mTagName, JSON.toJSONString(o));
    }

    public static void i(String tag, String message) {
        TLog.logi(mModuleName, tag, message);
    }

    public static void i(String groupName, String tag, String message) {
        TLog.logi(groupName, tag, message);
    }

    @Deprecated
    public static void i(Object[] objects) {

    }

    public static void i(String message) {
        TLog.logi(mModuleName, mTagName, message);
    }

    public static void i(String message, Throwable throwable) {
        TLog.logi(mModuleName, mTagName,
            new StringBuilder()
                .append(message)
                .append("\n")
                .append(throwable == null ? "" : android.util.Log.getStackTraceString(throwable))
                .toString());
    }

    public static void w(Object o) {
        TLog.logw(mModuleName, mTagName, JSON.toJSONString(o));
    }

    public static void w(String tag, String message) {
        TLog.logw(mModuleName, tag, message);
    }

    public static void w(String groupName, String tag, String message) {
        TLog.logw(groupName, tag, message);
    }

    @Deprecated
    public static void w(Object[] objects) {

    }

    public static void w(String message) {
        TLog.logw(mModuleName, mTagName, message);
    }

    public static void w(String message, Throwable throwable) {
        TLog.logw(mModuleName, mTagName,
            new StringBuilder()
                .append(message)
                .append("\n")
                .append(throwable == null ? "" : android.util.Log.getStackTraceString(throwable))
                .toString());

    }

    public static void e(Object o) {
        TLog.loge(mModuleName, mTagName, JSON.toJSONString(o));
    }

    public static void e(String tag, String message) {
        TLog.loge(mModuleName, tag, message);
    }

    public static void e(String groupName, String tag, String message) {
        TLog.loge(groupName, tag, message);
    }

    @Deprecated
    public static void e(Object[] objects) {

    }

    public static void e(String message) {
        TLog.loge(mModuleName, mTagName, message);
    }

    public static void e(String message, Throwable throwable) {
        TLog.loge(mModuleName, mTagName,
            new StringBuilder()
                .append(message)
                .append("\n")
                .append(throwable == null ? "" : android.util.Log.getStackTraceString(throwable))
                .toString());
    }

    /**
     * The only level with a tag-plus-throwable overload; the tag replaces mTagName while the group
     * stays the default module name.
     */
    public static void e(String tag, String message, Throwable throwable) {
        TLog.loge(mModuleName, tag,
            new StringBuilder()
                .append(message)
                .append("\n")
                .append(throwable == null ? "" : android.util.Log.getStackTraceString(throwable))
                .toString());
    }

    @Deprecated
    public static void printStackTrace(Throwable t) {
        // Uses the fixed group and tag "BGX"; a null throwable logs an empty string.
        TLog.loge("BGX", "BGX", t == null ? "" : android.util.Log.getStackTraceString(t));
    }

    @Deprecated
    public static void printStackTrace(int errorCode, Throwable t) {
        // Prefixes the code, e.g. errorCode 404 gives "error:404\n" followed by the stack trace,
        // or nothing after the newline when t is null.
        TLog.loge("BGX", "BGX",
            new StringBuilder()
                .append("error:")
                .append(errorCode)
                .append("\n")
                .append(t == null ? "" : android.util.Log.getStackTraceString(t))
                .toString());
    }
}
