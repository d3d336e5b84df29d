/*
 * Forwards each uncaught exception and its thread to APMIssues.reportCrash once installed as a
 * thread's handler.
 */
package com.milavan.wenger_apm.utils;

import com.milavan.wenger_apm.reporter.APMIssues;

public class XoneExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "XoneExceptionHandler";

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        APMIssues.reportCrash(t, e);
    }
}
