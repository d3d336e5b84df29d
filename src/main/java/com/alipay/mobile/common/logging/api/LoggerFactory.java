package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Entry to the logging facilities: the trace logger (logcat), the log context and the process info.
 */
public class LoggerFactory {
    private static final TraceLogger LOGCAT_LOGGER = new TraceLogger() {
        @Override
        public void verbose(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        @Override
        public void warn(String tag, Throwable t) {
            Log.w(tag, t);
        }

        @Override
        public void warn(String tag, String msg, Throwable t) {
            Log.w(tag, String.valueOf(msg), t);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        @Override
        public void error(String tag, Throwable t) {
            Log.e(tag, "", t);
        }

        @Override
        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, String.valueOf(msg), t);
        }
    };

    private static final LogContext LOG_CONTEXT = new LogContext();
    private static final ProcessInfo PROCESS_INFO = new ProcessInfo();
    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();

    private static volatile TraceLogger traceLogger = LOGCAT_LOGGER;

    public static TraceLogger getTraceLogger() {
        return traceLogger;
    }

    /** Replaces the trace logger (logcat by default); null restores logcat. */
    public static void setTraceLogger(TraceLogger logger) {
        traceLogger = logger == null ? LOGCAT_LOGGER : logger;
    }

    /** Readies the log context for the given app. */
    public static void init(android.content.Context context) {
        LOG_CONTEXT.setProductId(context.getPackageName());
    }

    private static final DeviceProperty DEVICE_PROPERTY = new DeviceProperty();

    public static DeviceProperty getDeviceProperty() {
        return DEVICE_PROPERTY;
    }

    public static LogContext getLogContext() {
        return LOG_CONTEXT;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    public static ProcessInfo getProcessInfo() {
        return PROCESS_INFO;
    }
}
