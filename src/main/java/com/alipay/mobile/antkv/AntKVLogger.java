/*
 * Routes AntKV log messages to the framework trace logger, adding an "AntKV_" prefix to each tag.
 * In non-release builds of a debuggable app, it appends the file and line of a stack frame to
 * message text. Messages with an empty tag are dropped, except in the three-argument error method.
 */
package com.alipay.mobile.antkv;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public final class AntKVLogger {

    private static final String LOG_TAG_PREFIX = "AntKV_";
    /**
     * Cached FLAG_DEBUGGABLE result. isDebugableInit is set only when the lookup succeeds, so a
     * failed lookup is retried on the next call.
     */
    private static boolean isDebugable;
    private static boolean isDebugableInit;

    private static TraceLogger sLogger;

    private AntKVLogger() {
    }

    /**
     * Returns an empty string in release builds or non-debuggable apps. Otherwise it returns
     * "(File.java:123)"-style text from the frame four entries deep in the current stack. That
     * depth counts getStackTrace's own frames and the public log method, so calling this from a
     * different depth reports a different frame.
     */
    private static String getMethodLocation() {
        String METHODLOCATION = "";
        try {
            if (isReleaseType()) {
                return METHODLOCATION;
            }
        } catch (IncompatibleClassChangeError e) {
            getLogger().error(LOG_TAG_PREFIX, e);
        }

        boolean hasDebug = isApkDebugable();
        if (!hasDebug) {
            return METHODLOCATION;
        }

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace.length > 4) {
            METHODLOCATION = "(" + stackTrace[4].getFileName() +
                    ":" + stackTrace[4].getLineNumber() + ")";
        }
        return METHODLOCATION;
    }

    private static boolean isApkDebugable() {
        if (!isDebugableInit) {
            try {
                ApplicationInfo info = LauncherApplicationAgent.getInstance()
                        .getApplicationContext().getApplicationInfo();
                isDebugable = 0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
                isDebugableInit = true;
            } catch (Exception e) {
                getLogger().error(LOG_TAG_PREFIX, e);
            }
        }
        return isDebugable;
    }

    /**
     * Treats an IncompatibleClassChangeError from the logging API as release. That suppresses
     * location suffixes and debug output.
     */
    private static boolean isReleaseType() {
        try {
            return TextUtils.equals(LoggerFactory.getLogContext().getReleaseType(), "release");
        } catch (IncompatibleClassChangeError e) {
            getLogger().error(LOG_TAG_PREFIX, e);
        }
        return true;
    }

    /**
     * Created on first use and reused afterwards.
     */
    private static TraceLogger getLogger() {
        if (sLogger == null) {
            sLogger = LoggerFactory.getTraceLogger();
        }
        return sLogger;
    }

    /**
     * The tag gains the prefix: "FileHelper" is logged as "AntKV_FileHelper".
     */
    public static void info(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        msg = msg + getMethodLocation();
        getLogger().info(LOG_TAG_PREFIX + tag, msg);
    }

    /**
     * Debug messages are emitted only when the release type is not "release".
     */
    public static void debug(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!isReleaseType()) {
            msg = msg + getMethodLocation();
            getLogger().debug(LOG_TAG_PREFIX + tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        msg = msg + getMethodLocation();
        getLogger().warn(LOG_TAG_PREFIX + tag, msg);
    }

    public static void warn(String tag, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        getLogger().warn(LOG_TAG_PREFIX + tag, tr);
    }

    public static void error(String tag, String msg) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        msg = msg + getMethodLocation();
        getLogger().error(LOG_TAG_PREFIX + tag, msg);
    }

    public static void error(String tag, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        getLogger().error(LOG_TAG_PREFIX + tag, tr);
    }

    /**
     * Unlike the other methods, this one has no empty-tag check, so it always logs.
     */
    public static void error(String tag, String msg, Throwable tr) {
        getLogger().error(LOG_TAG_PREFIX + tag, msg, tr);
    }
}
