package com.alipay.android.phone.inside.log.api;

/**
 * Stand-in for the inside SDK's logger factory (its short accessors): f() the trace logger,
 * d() the behaviour logger, e() the exception logger. All write to the Android log; the SDK's
 * log upload is a host not in this build.
 */
public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehaviorLogger BEHAVIOR = new BehaviorLogger();
    private static final ExceptionLogger EXCEPTION = new ExceptionLogger();

    public static TraceLogger f() {
        return TRACE;
    }

    public static BehaviorLogger d() {
        return BEHAVIOR;
    }

    public static ExceptionLogger e() {
        return EXCEPTION;
    }

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static ExceptionLogger getExceptionLogger() {
        return EXCEPTION;
    }
}
