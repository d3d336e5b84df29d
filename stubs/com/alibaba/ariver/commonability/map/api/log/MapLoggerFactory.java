package com.alibaba.ariver.commonability.map.api.log;

/**
 * Stand-in for the mini-app map module's logger factory. Its loggers write to the Android log;
 * the analytics upload behind them is a host not in this build.
 */
public class MapLoggerFactory {
    private static final MapBusinessLogger BUSINESS = new MapBusinessLogger();
    private static final MapPerformanceLogger PERFORMANCE = new MapPerformanceLogger();

    public static MapBusinessLogger getBusinessLogger() {
        return BUSINESS;
    }

    public static MapPerformanceLogger getPerformanceLogger() {
        return PERFORMANCE;
    }
}
