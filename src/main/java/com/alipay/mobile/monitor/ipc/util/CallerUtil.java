package com.alipay.mobile.monitor.ipc.util;

/**
 * Describes who made a binder call: the calling thread's stack, whether the called interface is the
 * platform's own, and a stack trace as one line of text for the records.
 */
public class CallerUtil {
    private static final String[] SYSTEM_PREFIXES = {"android.", "com.android."};

    /** The thread's name and its stack, frames joined by "|"; "-1" when there is no thread. */
    public static String getStackFrame(Thread thread) {
        if (thread == null) {
            return "-1";
        }
        return thread.getName() + "|" + stackTraceToString(thread.getStackTrace());
    }

    /** Whether the interface descriptor names a platform service. */
    public static boolean isSystemService(String interfaceDescriptor) {
        if (interfaceDescriptor == null) {
            return false;
        }
        for (String prefix : SYSTEM_PREFIXES) {
            if (interfaceDescriptor.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The frames joined by "|"; "-1" when there are none. */
    public static String stackTraceToString(StackTraceElement[] stackTrace) {
        if (stackTrace == null || stackTrace.length == 0) {
            return "-1";
        }
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(element);
        }
        return builder.toString();
    }
}
