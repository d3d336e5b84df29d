/*
 * Runs the registered monitors periodically, posting checkRunnable via HandlerFactory.a().b(). The
 * constructor registers ThreadMonitor and FDMonitor, keyed by their module names. If HAMConfig
 * enables monitoring, start posts checkRunnable at once. Each run checks the modules, then reposts
 * itself after checkIntervalS seconds while running is true. stop clears running and removes any
 * pending run; start and stop are synchronized and only log an IllegalMonitorStateException from
 * the handler call.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.os.SystemClock;

import com.alipay.android.phone.mobilesdk.apm.memory.base.BaseMonitor;
import com.alipay.android.phone.mobilesdk.apm.memory.module.FDMonitor;
import com.alipay.android.phone.mobilesdk.apm.memory.module.ThreadMonitor;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HAMemoryMonitor {
    public static final String TAG = "HAMemoryMonitor";

    private static HAMemoryMonitor instance;

    private boolean running = false;

    private Runnable checkRunnable = new Runnable() {
        // Holds the previous run's time, which is 0 before the first run, so the first check
        // receives (0, now).
        long lastCheckTime = 0;

        @Override
        public void run() {
            LoggerFactory.getTraceLogger().info(TAG, "schedule start");

            long currentTime = SystemClock.elapsedRealtime();
            for (Map.Entry<String, BaseMonitor> entry : monitors.entrySet()) {
                // A module runs only if it is listed in enabledModules and its own isEnable
                // returns true.
                if (HAMConfig.getConfig().enabledModules.contains(entry.getKey())) {
                    BaseMonitor monitor = entry.getValue();
                    // Each module has its own try, so one failing module does not stop the rest or
                    // the rescheduling.
                    try {
                        if (monitor.isEnable()) {
                            monitor.check(lastCheckTime, currentTime);
                            LoggerFactory.getTraceLogger().info(TAG, "scheduled " + entry.getKey());
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn(TAG, t);
                    }
                }
            }

            // One timestamp serves all modules and is set whether or not any module ran.
            lastCheckTime = currentTime;

            LoggerFactory.getTraceLogger().info(TAG, "schedule end");

            // stop sets running to false, so a run already in progress does not repost. Otherwise,
            // a checkIntervalS of 15 reposts after 15000 ms.
            if (running) {
                try {
                    HandlerFactory.a().b()
                        .postDelayed(checkRunnable,
                            TimeUnit.SECONDS.toMillis(HAMConfig.getConfig().checkIntervalS));
                } catch (IllegalMonitorStateException e) {
                    LoggerFactory.getTraceLogger().warn(TAG, e);
                }
            }
        }
    };

    private final Map<String, BaseMonitor> monitors = new HashMap<>();

    public static HAMemoryMonitor getInstance() {
        if (instance == null) {
            synchronized (HAMemoryMonitor.class) {
                if (instance == null) {
                    instance = new HAMemoryMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Keys come from each module's getModuleName, and a key must match a name in enabledModules
     * for that module to be checked.
     */
    private HAMemoryMonitor() {
        // add modules
        monitors.put(ThreadMonitor.getInstance().getModuleName(), ThreadMonitor.getInstance());
        monitors.put(FDMonitor.getInstance().getModuleName(), FDMonitor.getInstance());

        LoggerFactory.getTraceLogger().info(TAG, "init");
    }

    public synchronized void start() {
        // Repeat starts are ignored, so only one checkRunnable chain exists.
        if (running) {
            return;
        }
        // When the config is disabled nothing is scheduled. HAMConfig caches its config, so a
        // later start gets the same answer.
        if (!HAMConfig.getConfig().enable) {
            return;
        }

        running = true;

        LoggerFactory.getTraceLogger().info(TAG, "start");
        try {
            // Zero delay still queues the first check via HandlerFactory.a().b() rather than
            // running it inside start.
            HandlerFactory.a().b().postDelayed(checkRunnable, 0L);
        } catch (IllegalMonitorStateException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

    public synchronized void stop() {
        if (!running) {
            return;
        }

        running = false;

        LoggerFactory.getTraceLogger().info(TAG, "end");
        try {
            // Removes a pending repost. A run already executing finishes, but it sees running as
            // false and does not repost.
            HandlerFactory.a().b().removeCallbacks(checkRunnable);
        } catch (IllegalMonitorStateException e) {
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }
}
