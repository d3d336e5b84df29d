/*
 * Routes debug, warn, error and exception logs to the platform trace logger under a bracketed tag.
 * Each public method builds a tag from the fixed prefix and the module name and hands it to a
 * private printer. The printer wraps that tag with buildTag again before logging.
 */
package com.alipay.mobile.beehive.contentsec.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String SEC = "BeeContentSecurity";

    public static void logDebug(String module, String msg) {
        printDebug(buildTag(SEC, module), msg);
    }

    public static void logError(String module, String msg) {
        printError(buildTag(SEC, module), msg);
    }

    public static void logException(String module, Throwable throwable) {
        printException(buildTag(SEC, module), throwable);
    }

    public static void logWarn(String module, String msg) {
        printWarn(buildTag(SEC, module), msg);
    }

    private static void printDebug(String module, String msg) {
        LoggerFactory.getTraceLogger().debug(buildTag(SEC, module), msg);
    }

    private static void printError(String module, String msg) {
        LoggerFactory.getTraceLogger().error(buildTag(SEC, module), msg);
    }

    /**
     * The throwable itself is passed to the logger's error overload, not a message string.
     */
    private static void printException(String module, Throwable throwable) {
        LoggerFactory.getTraceLogger().error(buildTag(SEC, module), throwable);
    }

    private static void printWarn(String module, String msg) {
        LoggerFactory.getTraceLogger().warn(buildTag(SEC, module), msg);
    }

    /**
     * For example, module AlgoScheduler gives [BeeContentSecurity,AlgoScheduler] here; after the
     * printers' second call the logged tag is
     * [BeeContentSecurity,[BeeContentSecurity,AlgoScheduler]].
     */
    private static String buildTag(String bizType, String module) {
        return "[" + bizType + "," + module + "]";
    }

}
