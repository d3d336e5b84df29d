/*
 * Logging sink with info, debug, error and warning levels, each taking a log name and a message.
 */
package com.milavan.login.support;

public interface ILogAdapter {
    void i(String logName, String msg);

    void d(String logName, String msg);

    void e(String logName, String msg);

    void w(String logName, String msg);
}
