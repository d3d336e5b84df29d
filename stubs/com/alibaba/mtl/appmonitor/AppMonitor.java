package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app monitor (performance and alarm statistics). There is no statistics server in
 * this build: registered points are kept, and each sampled commit is written to logcat.
 */
public class AppMonitor {
    private static final String TAG = "AppMonitor";
    private static final Map<String, Object[]> POINTS = new HashMap<>();
    private static final Random RANDOM = new Random();
    /** Out of 10000 commits, how many are kept. */
    private static volatile int sampling = 10000;

    public static void setSampling(int sampling) {
        AppMonitor.sampling = Math.max(0, Math.min(10000, sampling));
    }

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures,
                                             DimensionSet dimensions, boolean isCommitDetail) {
        POINTS.put(module + "/" + monitorPoint, new Object[]{measures, dimensions, isCommitDetail});
    }

    public static synchronized boolean isRegistered(String module, String monitorPoint) {
        return POINTS.containsKey(module + "/" + monitorPoint);
    }

    static void log(String kind, String module, String monitorPoint, Object detail) {
        if (RANDOM.nextInt(10000) < sampling) {
            Log.d(TAG, kind + " " + module + "/" + monitorPoint + " " + detail);
        }
    }

    /** Performance samples. */
    public static class Stat {
        public static void commit(String module, String monitorPoint, DimensionValueSet dimensions,
                                  MeasureValueSet measures) {
            log("stat", module, monitorPoint, dimensions + " " + measures);
        }
    }

    /** Success and failure counts of an operation. */
    public static class Alarm {
        public static void commitSuccess(String module, String monitorPoint) {
            log("success", module, monitorPoint, "");
        }

        public static void commitSuccess(String module, String monitorPoint, String arg) {
            log("success", module, monitorPoint, arg);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            log("fail", module, monitorPoint, errorCode + " " + errorMsg);
        }

        public static void commitFail(String module, String monitorPoint, String arg, String errorCode,
                                      String errorMsg) {
            log("fail", module, monitorPoint, arg + " " + errorCode + " " + errorMsg);
        }
    }

    /** Counters. */
    public static class Counter {
        public static void commit(String module, String monitorPoint, double value) {
            log("count", module, monitorPoint, value);
        }

        public static void commit(String module, String monitorPoint, String arg, double value) {
            log("count", module, monitorPoint, arg + " " + value);
        }
    }
}
