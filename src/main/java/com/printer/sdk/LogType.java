/*
 * Lists five log level constants; no behaviour is attached here.
 */
package com.printer.sdk;

public enum LogType {
    ERROR,
    INFO,
    DEBUG,
    WTF,
    VERBOSE
}
