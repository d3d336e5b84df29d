package com.alipay.mobile.monitor.tools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for the monitor library's shared threads: one timer thread whose Handler callers post to.
 */
public class HandlerThreadFactory {
    private static Handler timerHandler;

    public static synchronized Handler getTimerThreadHandler() {
        if (timerHandler == null) {
            HandlerThread thread = new HandlerThread("Monitor-Timer");
            thread.start();
            timerHandler = new Handler(thread.getLooper());
        }
        return timerHandler;
    }
}
