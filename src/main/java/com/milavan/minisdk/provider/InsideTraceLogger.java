/*
 * Routes the container's trace logging to android.util.Log, mapping each level to the matching Log
 * call with the caller's tag and no filtering of its own.
 */
package com.milavan.minisdk.provider;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

public class InsideTraceLogger implements TraceLogger {
    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void warn(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    @Override
    public void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void error(String tag, Throwable tr) {
        // Log.e has no tag-and-throwable overload, so an empty message is passed along with the
        // throwable.
        Log.e(tag, "", tr);
    }

    @Override
    public void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    @Override
    public void print(String tag, String msg) {
        // print goes to info level for messages, while the throwable form below goes to warn
        // level.
        Log.i(tag, msg);
    }

    @Override
    public void print(String tag, Throwable tr) {
        Log.w(tag, tr);
    }


}
