/*
 * A broadcast receiver that, while UniformStorageStatisManager reports an enabled status, starts a
 * repeating report task when the app is brought to the foreground and cancels it on user-leave
 * hints. The task is scheduled through TaskScheduleService with a 10-second period. On each tick
 * it calls the manager's report whenever canReport allows it. The task stops itself once it sees
 * background running or background monitoring, or once the configured foreground time has passed
 * since its first tick. The receiver callbacks and the task share the scheduledFuture field, and
 * stopFuture cancels the task and clears that field.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UniformStorageMonitorReceiver extends BroadcastReceiver {

    private static final String    TAG                  = "UniformStorageMonitorReceiver";
    private static final long      REPORT_POLLING_TIME  = TimeUnit.SECONDS.toMillis(10);
    /**
     * Elapsed-realtime millis of the last accepted foreground event. It starts at 0, so the first
     * event normally passes the 1-second debounce.
     */
    private long                   lastReportTime       = 0;
    private static final long      REPORT_TIME_MIN_INTERVAL = TimeUnit.SECONDS.toMillis(1);
    /**
     * Handle to the running report task, or null when none is scheduled. Each accepted foreground
     * event replaces it.
     */
    private ScheduledFuture scheduledFuture;

    public UniformStorageMonitorReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LoggerFactory.getTraceLogger().info(TAG, "onReceive, intent == null");
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            LoggerFactory.getTraceLogger().info(TAG, "onReceive, intent.getAction is empty");
            return;
        }
        // While the status is off, both broadcasts are ignored, so a task that is already running
        // keeps going until it stops itself.
        if (!UniformStorageStatisManager.getInstance().isStatus()) {
            LoggerFactory.getTraceLogger().info(TAG, "onReceive, status is false");
            return;
        }

        try {
            if ("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction())) {
                stopFuture();
            } else if ("com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND".equals(intent.getAction())) {
                doBroughtToForeGroundEvent();
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "onReceive error, msg=" + th);
        }

    }

    private void stopFuture() {
        if (scheduledFuture != null) {
            LoggerFactory.getTraceLogger().info(TAG, "stopFuture,scheduledFuture != null");
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    private void doBroughtToForeGroundEvent() {
        // Debounces foreground broadcasts. One arriving within 1000 ms of the last accepted one,
        // for example 600 ms later, is ignored and the current task is kept.
        if (SystemClock.elapsedRealtime() - lastReportTime <= REPORT_TIME_MIN_INTERVAL) {
            return;
        }
        lastReportTime = SystemClock.elapsedRealtime();
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        // Cancels any earlier task first, so a repeated foreground event replaces the task instead
        // of adding a second one.
        stopFuture();

        // Scheduled with an initial delay of 0 and a period of REPORT_POLLING_TIME (10,000 ms).
        scheduledFuture = scheduleService.scheduleAtFixedRate(new Runnable() {
            // Elapsed-realtime of the first tick; 0 means the task has not run yet.
            private long startTime = 0;

            @Override
            public void run() {
                // The first tick only records the start time. With the default limit of 480 s, the
                // first tick more than 480,000 ms after it cancels the task before reporting.
                if (startTime <= 0) {
                    startTime = SystemClock.elapsedRealtime();
                } else {
                    // 如果已到最长停留时间，取消定时任务
                    if (SystemClock.elapsedRealtime() - startTime > stayInForeGroundTime()) {
                        stopFuture();
                        return;
                    }
                }
                boolean flag = ActivityHelper.isBackgroundRunning();
                boolean flag1 = TianyanLoggingStatus.isMonitorBackground();
                LoggerFactory.getTraceLogger().info(TAG, "scheduledFuture run, flag=" + flag + ",flag1=" + flag1);
                // Either background signal cancels the task, so reporting happens only while both
                // are false.
                if (flag || flag1) {
                    stopFuture();
                } else {
                    UniformStorageStatisManager manager = UniformStorageStatisManager.getInstance();
                    if (manager.canReport()) {
                        manager.report();
                    }
                }
            }
        }, "storage_schedule_report", 0, REPORT_POLLING_TIME, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads the foreground limit in seconds from config and converts it to millis, so "120" gives
     * 120,000. An empty or unparseable value falls back to 480 seconds.
     */
    private long stayInForeGroundTime() {
        String cVal = TianyanLoggingStatus.getConfigValueByKey("storage_statistic_foreground_time", "");
        LoggerFactory.getTraceLogger().info(TAG, "stayInForeGroundTime, cVal=" + cVal);
        if (TextUtils.isEmpty(cVal)) {
            return TimeUnit.SECONDS.toMillis(480); //8分钟
        } else {
            try {
                return TimeUnit.SECONDS.toMillis(Long.parseLong(cVal));
            } catch (Throwable th) {
                LoggerFactory.getTraceLogger().error(TAG, "stayInForeGroundTime, error=" + th);
                return TimeUnit.SECONDS.toMillis(480);
            }
        }
    }


}
