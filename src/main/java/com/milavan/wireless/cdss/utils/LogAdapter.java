package com.milavan.wireless.cdss.utils;

/**
 * Where the sync library's log lines go when the app sets one on CDSSLogger.sLogAdapter.
 */
public interface LogAdapter {
    void d(String name, String message);

    void i(String name, String message);

    void w(String name, String message);

    void e(String name, String message, Throwable throwable);

    void reportLog(String logInfo);
}
