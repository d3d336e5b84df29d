package com.milavan.wenger_base.utils;

/**
 * Time helpers of the reporters.
 */
public class DateUtils {

    /** The current time in milliseconds since the epoch. */
    public static long getCurrentDateToLong() {
        return System.currentTimeMillis();
    }
}
