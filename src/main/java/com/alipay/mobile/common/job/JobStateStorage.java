/*
 * Persists one int state per job per calendar day in a private preferences file. Keys are the
 * yyyy-MM-dd day, "_job_" and the jobId, for example a day plus "_job_5" for jobId 5.
 */
package com.alipay.mobile.common.job;

import android.content.SharedPreferences;

import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 用来维护job状态.
 */
public class JobStateStorage {
    /**
     * States stored in preferences; NONE is also what a missing key reads as.
     */
    public static int JOB_STATE_NONE = 0;
    public static int JOB_STATE_FINISHED = 1;
    public static int JOB_STATE_EXPIRED = 2;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Opened when the class loads, so ContextHolder must already hold a context by then.
     */
    private static SharedPreferences statePrefs = ContextHolder.getContext().getSharedPreferences("job_scheduler_state_sp", 0);

    private static String buildStateKey(String day, int jobId) {
        return day + "_job_" + jobId;
    }

    public static int queryJobState(String day, int jobId) {
        String key = buildStateKey(day, jobId);
        return statePrefs.getInt(key, JOB_STATE_NONE);
    }

    public static void putJobState(JobInfo info, int state) {
        // The day comes from the job's trigger time, not from when the state is written.
        String key = buildStateKey(getDay(info.triggerAtMillis), info.jobId);
        statePrefs.edit().putInt(key, state).apply();
    }

    public static String getDay(long current) {
        // Formats in the default time zone, so the day boundary follows the device's local time.
        return dateFormat.format(current);
    }

    static void clearEarlyJobInfo() {
        Map<String, ?> all = statePrefs.getAll();
        SharedPreferences.Editor editor = statePrefs.edit();
        Set<String> keys = all.keySet();
        for (String key : keys) {
            // Every key built here is longer than 10 characters, and its first 10 characters are
            // the yyyy-MM-dd day. Records more than 15 days past that day are removed; a key whose
            // prefix fails to parse is logged and kept.
            if (key.length() > 10) {
                try {
                    String day = key.substring(0, 10);
                    long time = dateFormat.parse(day).getTime();
                    if (System.currentTimeMillis() - time > TimeUnit.DAYS.toMillis(15)) {
                        editor.remove(key);
                    }
                } catch (Throwable t) {
                    TraceLogger.w("CommonJobScheduler", t);
                }
            }
        }
        editor.apply();
    }
}
