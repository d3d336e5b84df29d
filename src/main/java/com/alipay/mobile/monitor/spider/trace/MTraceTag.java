/*
 * Records method entry and exit events, each with wall-clock time and thread name, in one shared
 * static list. i logs an entry and o logs an exit, startTrace clears the list, and dumpTraceData
 * hands back the live list itself, so later i and o calls show up in it.
 */
package com.alipay.mobile.monitor.spider.trace;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MTraceTag {

    private static final String TAG = "MTraceTag";

    /**
     * A CopyOnWriteArrayList lets any thread append while another iterates a dump; each add copies
     * the whole array.
     */
    private static List<Entity> traceMethodInfoList = new CopyOnWriteArrayList<>();

    public static void i(String method) {
        traceMethodInfoList.add(new Entity(method, System.currentTimeMillis(), true, Thread.currentThread().getName()));
    }

    public static void o(String method) {
        traceMethodInfoList.add(new Entity(method, System.currentTimeMillis(), false, Thread.currentThread().getName()));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void startTrace() {
        resetData();
    }

    public static List<Entity> dumpTraceData() {
        return traceMethodInfoList;
    }

    private static void resetData() {
        traceMethodInfoList.clear();
    }


    public static class Entity {

        private String name;
        private Long time;
        /**
         * True for an entry event from i, false for an exit event from o.
         */
        private boolean isStart;
        private String threadName;

        public Entity(String name, Long time, boolean isStart, String threadName) {
            this.name = name;
            this.time = time;
            this.isStart = isStart;
            this.threadName = threadName;
        }
    }
}
