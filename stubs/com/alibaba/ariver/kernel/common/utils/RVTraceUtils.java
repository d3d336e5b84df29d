package com.alibaba.ariver.kernel.common.utils;

import android.os.Trace;

/** Stand-in for the mini-app kernel's systrace helpers: sections go to android.os.Trace. */
public class RVTraceUtils {
    public static void traceBeginSection(String name) {
        Trace.beginSection(name.length() > 127 ? name.substring(0, 127) : name);
    }

    public static void traceEndSection(String name) {
        Trace.endSection();
    }

    public static void asyncTraceBegin(String name) {
        Trace.beginAsyncSection(name, 0);
    }

    public static void asyncTraceEnd(String name) {
        Trace.endAsyncSection(name, 0);
    }

    public static void asyncTraceBegin(String name, int cookie) {
        Trace.beginAsyncSection(name, cookie);
    }

    public static void asyncTraceEnd(String name, int cookie) {
        Trace.endAsyncSection(name, cookie);
    }
}
