package com.alipay.mobile.monitor.util;

import java.util.Map;

/** Stands in for the monitor library's log helpers: params appended to a log line, thread dumps. */
public class MonitorUtils {

    /** Appends ",key:value" for each param (another separator may be given). */
    public static void fillBufferWithParams(StringBuilder buffer, Map<String, String> params, String separator) {
        if (buffer == null || params == null) {
            return;
        }
        String sep = separator == null ? "," : separator;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append(sep).append(entry.getKey()).append(':').append(entry.getValue());
        }
    }

    /** [0]: the stack traces of all live threads as text. */
    public static String[] obtainThreadsStackTrace() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            sb.append('"').append(thread.getName()).append("\" ").append(thread.getState()).append('\n');
            for (StackTraceElement element : entry.getValue()) {
                sb.append("    at ").append(element).append('\n');
            }
        }
        return new String[]{sb.toString()};
    }
}
