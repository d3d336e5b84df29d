/*
 * Severity levels that StatsStandard maps to the TLog verbose, debug, info, warning and error
 * calls.
 */
package com.milavan.hunter.base;

public enum LogLevel {
    V,
    D,
    I,
    W,
    E
}
