package com.alipay.mobile.monitor.api;

import android.app.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mPaaS client monitor's agent; the monitor host is not in this build. */
public class ClientMonitorAgent {
    private static Application application;

    public static void preInitForApplication(Application app) {
        application = app;
    }

    /** Extra params the monitor attaches to its next reports (the newest value per key). */
    private static final Map<String, String> linkedExtParams = new ConcurrentHashMap<String, String>();

    public static void putLinkedExtParam(String key, String value) {
        if (key != null && value != null) {
            linkedExtParams.put(key, value);
        }
    }

    /** Start-up timings and home-page data that the monitor gathers; none is gathered in this build. */
    private static final Map<String, Object> startupPerfData = new ConcurrentHashMap<String, Object>();
    private static final Map<String, Object> startupHomeFinishData = new ConcurrentHashMap<String, Object>();

    public static Map<String, Object> getStartupPerfData() {
        return startupPerfData;
    }

    public static Map<String, Object> getStartupHomeFinishData() {
        return startupHomeFinishData;
    }

    /** Hears the monitor's reports: once before and once after each. */
    public interface IReportListener {
        void onBeforeReport();

        void onAfterReport();
    }

    private static final java.util.List<IReportListener> reportListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The monitor host sends no reports in this build, so the listeners are only kept. */
    public static void addReportListener(IReportListener listener) {
        if (listener != null) {
            reportListeners.add(listener);
        }
    }

    /** Which runnable groups the runnable analysis covers ("default" for all others); null clears it. */
    private static volatile Map<String, Boolean> analysedRunnableSwitcher;

    public static void setAnalysedRunnableSwitcher(Map<String, Boolean> switcher) {
        analysedRunnableSwitcher = switcher;
    }

    /** How long the user has been using the app since it came to the foreground; the monitor host does not measure it here. */
    public static long getUseAlipayIntervalTime() {
        return 0;
    }
}
