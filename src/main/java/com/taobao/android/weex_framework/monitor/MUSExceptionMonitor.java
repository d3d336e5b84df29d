/*
 * Lazily created process-wide singleton that forwards caught exceptions to the app monitor as
 * native errors, each tagged with the caller's entry name; in debuggable builds nothing is
 * reported.
 */
package com.taobao.android.weex_framework.monitor;

import com.taobao.android.weex_framework.MUSAppMonitor;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSMonitorInfo;
import com.taobao.android.weex_framework.util.MUSLog;

public class MUSExceptionMonitor {
    /**
     * Volatile so that the double-checked lock in getInstance publishes only a fully constructed
     * instance.
     */
    private volatile static MUSExceptionMonitor sInstance = null;

    public static MUSExceptionMonitor getInstance() {
        if (sInstance == null) {
            synchronized (MUSExceptionMonitor.class) {
                if (sInstance == null) {
                    sInstance = new MUSExceptionMonitor();
                }
            }
        }

        return sInstance;
    }


    private MUSExceptionMonitor() {

    }

    public void record(final String entry, final Throwable exception) {
        if (MUSEnvironment.isDebuggable()) {
            return;
        }

        // The message has the form "entry: <entry>, exception: <text from MUSLog.exceptionToMsg>"
        // and is sent with a newly constructed monitor info.
        MUSAppMonitor.reportAvailableNativeError(new MUSMonitorInfo(), "entry: " + entry + ", exception: " + MUSLog.exceptionToMsg(exception));
    }
}
