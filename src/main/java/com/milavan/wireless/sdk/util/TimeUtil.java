/*
 * Keeps one process-wide offset between the server clock and the device clock and applies it to
 * the current time.
 */
package com.milavan.wireless.sdk.util;

public class TimeUtil {
    private static long sTimeDiff;

    public static long getTimeDiff() {
        return sTimeDiff;
    }

    public static void setTimeDiff(long timeDiff) {
        sTimeDiff = timeDiff;
    }

    /**
     * 获取服务器当前时间.
     */
    public static long getServerTimeStamp() {
        // An offset of 5000 and a local time of 1000000 give 1005000; the offset stays 0 until
        // setTimeDiff is called.
        return System.currentTimeMillis() + sTimeDiff;
    }

    /**
     * 获取系统时间.
     */
    public static long getSystemTimeStamp() {
        return System.currentTimeMillis();
    }
}
