/* Stand-in for the page-performance monitor (APM) framework: the clock the monitor stamps with. */
package com.taobao.monitor.impl.util;

public class TimeUtils {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
