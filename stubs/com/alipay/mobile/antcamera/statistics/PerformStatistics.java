package com.alipay.mobile.antcamera.statistics;

import android.os.SystemClock;

/**
 * Stand-in for the camera library's step timer: markStart begins a run, record notes each step
 * with the milliseconds since that start, and getReport gives the steps noted so far.
 */
public class PerformStatistics {
    private static final PerformStatistics INSTANCE = new PerformStatistics();
    private final StringBuilder report = new StringBuilder();
    private long startTime = SystemClock.elapsedRealtime();

    public static PerformStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void markStart(String name) {
        startTime = SystemClock.elapsedRealtime();
        report.setLength(0);
        report.append("start: ").append(name).append('\n');
    }

    public synchronized void record(String step) {
        report.append(SystemClock.elapsedRealtime() - startTime).append("ms: ").append(step).append('\n');
    }

    public synchronized String getReport() {
        return report.toString();
    }
}
