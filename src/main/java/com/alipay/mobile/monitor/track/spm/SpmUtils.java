package com.alipay.mobile.monitor.track.spm;

/**
 * Small helpers for SPM values.
 */
public class SpmUtils {
    /** The value itself, or "" for null. */
    public static String getString(String value) {
        return value == null ? "" : value;
    }
}
