package com.alipay.mobile.monitor.api;

import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/** Stand-in for the mPaaS monitor's entry: the log upload host is not in this build. */
public class MonitorFactory {
    private static final MonitorContext MONITOR_CONTEXT = new MonitorContext();

    public static MonitorContext getMonitorContext() {
        return MONITOR_CONTEXT;
    }

    public static class MonitorContext {
        private final DevicePerformanceToolset devicePerformanceToolset = new DevicePerformanceToolset();

        public DevicePerformanceToolset getDevicePerformanceToolset() {
            return devicePerformanceToolset;
        }

        private final FileRetriever fileRetriever = new FileRetriever();

        public FileRetriever getFileRetriever() {
            return fileRetriever;
        }

        /** Asks for a log upload; with no log server the request is only written to the trace log. */
        public void uploadLogByManualTrigger(Bundle params, Object callback) {
            LoggerFactory.getTraceLogger().info("MonitorFactory", "uploadLogByManualTrigger " + params);
        }

        /** Power use is only recorded here (no upload), so every use is accepted. */
        public boolean isPowerConsumeAccept(com.alipay.mobile.common.logging.api.monitor.BatteryID type, String bundle) {
            return true;
        }

        public void notePowerConsume(com.alipay.mobile.common.logging.api.monitor.BatteryModel model) {
            LoggerFactory.getTraceLogger().info("MonitorFactory", "notePowerConsume " + model);
        }

        /** Hears the start and end of the framework's deduplicated background tasks. */
        public interface ITaskControlListener {
            void onStart(Object key);

            void onEnd(Object key);
        }

        private volatile ITaskControlListener taskControlListener;

        public void setTaskControlListener(ITaskControlListener listener) {
            taskControlListener = listener;
        }

        public void removeTaskControlListener() {
            taskControlListener = null;
        }

        /** The host's thread pools to watch: one per schedule type of its task scheduling service. */
        public java.util.Map<Object, java.util.concurrent.Executor> getMonitorThreadPoolExecutors() {
            java.util.Map<Object, java.util.concurrent.Executor> executors = new java.util.HashMap<Object, java.util.concurrent.Executor>();
            com.alipay.mobile.framework.service.common.TaskScheduleService service = com.alipay.mobile.framework.LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext().findServiceByInterface(
                            com.alipay.mobile.framework.service.common.TaskScheduleService.class.getName());
            if (service != null) {
                for (com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType type
                        : com.alipay.mobile.framework.service.common.TaskScheduleService.ScheduleType.values()) {
                    executors.put(type, service.acquireExecutor(type));
                }
            }
            return executors;
        }
    }

    private static final TimestampInfo TIMESTAMP_INFO = new TimestampInfo();

    public static TimestampInfo getTimestampInfo() {
        return TIMESTAMP_INFO;
    }

    /** When the current process was launched, by the wall clock. */
    public static class TimestampInfo {
        private final long launchNaturalTime = System.currentTimeMillis()
                - (android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime());

        public long getProcessCurrentLaunchNaturalTime() {
            return launchNaturalTime;
        }
    }
}
