/*
 * Forwards app foreground and background events to the full-link driver and MainTaskWatcher. In
 * the main process, a foreground event resumes MainTaskWatcher and schedules goToForeground one
 * second later. It also asks for a config fetch unless startup was under five seconds ago. A
 * background event suspends the watcher and schedules goToBackground one second later. The lite
 * process only schedules goToForeground, and other processes are ignored.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.mobilesdk.apm.diagnosis.MainTaskWatcher;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

/** 
 * 
 * The observer for foreground / background events.
 * 
 */
public class FgBgEventObserver implements TianyanMonitorDelegator.ClientAutoEventDelegate {

    private boolean firstLaunch = true;

    private final Runnable foregroundRunnable = new Runnable() {

        @Override
        public final void run() {
            FullLinkSdk.getDriverApi().goToForeground();

        }
    };

    private final Runnable backgroundRunnable = new Runnable() {

        @Override
        public final void run() {
            FullLinkSdk.getDriverApi().goToBackground();
        }
    };

    @Override
    public Object onMonitorForeground(String monitorType, Context topActivity, String bizData,
                                      long onForegroundTs) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            MainTaskWatcher.resume();

            // The driver calls run through the fixed Runnable fields, posted via
            // HandlerFactory.a().b() with a 1000 ms delay.
            HandlerFactory.a().b().postDelayed(foregroundRunnable, 1000L);

            if (firstLaunch) {
                // Startup time is compared with elapsedRealtime. For example, a start at 3000 and
                // a foreground at 6500 gives 3500 < 5000, so the fetch is skipped and firstLaunch
                // stays true for the next event.
                if (StartupParam.getInstance().getTimeStamp() == 0
                    || (SystemClock.elapsedRealtime() - StartupParam.getInstance().getTimeStamp()) < 5000) {
                    // Skip fetching config when the startup time is unknown or less than 5s ago.
                    return null;
                } else {
                    // Once a foreground event comes 5 s or more after startup, the startup check
                    // is dropped for good.
                    firstLaunch = false;
                }
            }
            // for new config
            FullLinkSdk.getDriverApi().tryToFetchConfig(2);
        } else if (LoggerFactory.getProcessInfo().isLiteProcess()) {
            HandlerFactory.a().b().postDelayed(foregroundRunnable, 1000L);
        }

        return null;
    }

    @Override
    public Object onMonitorBackground(String monitorType, Context topActivity, String bizData,
                                      long ignored) {
        // Only the main process reacts to background events.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            MainTaskWatcher.suspend();

            HandlerFactory.a().b().postDelayed(backgroundRunnable, 1000L);
        }

        return null;
    }
}
