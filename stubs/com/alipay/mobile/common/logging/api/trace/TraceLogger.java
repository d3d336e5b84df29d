package com.alipay.mobile.common.logging.api.trace;

/**
 * Stand-in for the mPaaS logging library's trace logger: the calls the code makes, written to logcat.
 */
public interface TraceLogger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void warn(String tag, Throwable t);

    void warn(String tag, String msg, Throwable t);

    void error(String tag, String msg);

    void error(String tag, Throwable t);

    void error(String tag, String msg, Throwable t);

    default void print(String tag, String msg) {
        info(tag, msg);
    }

    default void print(String tag, Throwable t) {
        warn(tag, t);
    }
}
