/* Stand-in for the page-performance monitor (APM) framework: logs one data point of a page through the debug logger. */
package com.taobao.monitor.impl.logger;

public class DataLoggerUtils {
    public static void log(String tag, Object... infos) {
        Logger.i(tag, infos);
    }
}
