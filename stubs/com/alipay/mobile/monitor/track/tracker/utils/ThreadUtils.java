package com.alipay.mobile.monitor.track.tracker.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Stand-in for the tracker's thread helper: one background thread for log work, made once. */
public class ThreadUtils {
    private static ThreadPoolExecutor logExecutor;

    public static synchronized ThreadPoolExecutor getLogExecutor() {
        if (logExecutor == null) {
            logExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            logExecutor.allowCoreThreadTimeOut(true);
        }
        return logExecutor;
    }
}
