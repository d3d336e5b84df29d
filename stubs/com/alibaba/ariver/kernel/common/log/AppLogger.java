package com.alibaba.ariver.kernel.common.log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Stand-in for the mini-app kernel's app log channel (uploaded by a log host): records go to logcat. */
public class AppLogger {
    public static void log(AppLog log) {
        RVLogger.d("AriverAppLog", String.valueOf(log));
    }
}
