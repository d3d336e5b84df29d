/*
 * Writes trace logs through LoggerFactory.f(), prefixing every tag with "OAuth_", so tag "Login"
 * is logged as "OAuth_Login", and renders a throwable's stack trace as a string.
 */
package com.alipay.mobile.accountopenauth.common;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *  trace日志管理器工具类
 */
public class OAuthTraceLogger {

    private static final String TAG = "OAuth_";

    /**
     * logger.i
     *
     * @param tag 日志中的标签
     * @param msg 日志内容
     */
    public static void i(String tag, String msg) {
        LoggerFactory.f().c(TAG + tag, msg);
    }

    /**
     * logger.e
     *
     * @param tag 日志中的标签
     * @param msg 日志内容
     */
    public static void e(String tag, String msg) {
        // Same f().d call as w(tag, msg), so these two levels are written identically.
        LoggerFactory.f().d(TAG + tag, msg);
    }

    /**
     * logger.e
     *
     * @param tag 日志中的标签
     * @param e 日志内容
     */
    public static void e(String tag, Throwable e) {
        // Same f().a call as w(tag, e).
        LoggerFactory.f().a(TAG + tag, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        LoggerFactory.f().b(TAG + tag, msg, e);
    }

    public static void d(String tag, String msg) {
        LoggerFactory.f().b(TAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerFactory.f().d(TAG + tag, msg);
    }

    public static void w(String tag, Throwable e) {
        LoggerFactory.f().a(TAG + tag, e);
    }

    public static void w(String tag, String msg, Throwable t) {
        LoggerFactory.f().a(TAG + tag, msg, t);
    }


    public static String getExceptionMsg(Throwable throwable) {
        // Null gives an empty string rather than the text "null".
        if (throwable == null) {
            return "";
        }

        try {
            // printStackTrace writes the whole chain, including "Caused by" sections, into the
            // StringWriter; any failure while rendering returns an empty string.
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause = cause.getCause();
            }
            printWriter.close();
            return writer.toString();
        } catch (Throwable t) {
            return "";
        }

    }

}
