package com.alipay.mobile.framework.pipeline;

import android.os.Process;
import android.os.SystemClock;

import com.alipay.tianyan.mobilesdk.TianyanLoggingDelegator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the framework's sub-task diagnosis: between start and end of one business it
 * measures the wall time and the process CPU time, both in jiffies, and hands them to the callback
 * as "wall,cpu".
 */
public class TaskDiagnosisManager {
    private static final long MILLIS_PER_JIFFY = 10;
    private static final TaskDiagnosisManager INSTANCE = new TaskDiagnosisManager();

    private final Map<String, long[]> starts = new ConcurrentHashMap<>();

    private static volatile ITaskListener taskListener;

    /** The pipeline's task hook; the framework pipeline that would call it is not in this build. */
    public static void setTaskListener(ITaskListener listener) {
        taskListener = listener;
    }

    public static TaskDiagnosisManager getInstance() {
        return INSTANCE;
    }

    /** Milliseconds per jiffy, the unit of the figures in a result. */
    public static long jiffyToMillisScale() {
        return MILLIS_PER_JIFFY;
    }

    public void start(String bizName) {
        if (bizName != null) {
            starts.put(bizName, new long[]{SystemClock.elapsedRealtime(), Process.getElapsedCpuTime()});
        }
    }

    public void end(String bizName, TianyanLoggingDelegator.ITaskDiagnosisCallback callback) {
        long[] start = bizName == null ? null : starts.remove(bizName);
        if (start == null || callback == null) {
            return;
        }
        long wall = (SystemClock.elapsedRealtime() - start[0]) / MILLIS_PER_JIFFY;
        long cpu = (Process.getElapsedCpuTime() - start[1]) / MILLIS_PER_JIFFY;
        callback.onCallback(bizName, wall + "," + cpu);
    }

    public void cancel(String bizName) {
        if (bizName != null) {
            starts.remove(bizName);
        }
    }
}
