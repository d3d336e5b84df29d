package com.milavan.alphaplussdk;

/**
 * Settings of the start-up task framework.
 */
public class AlphaConfig {
    private static boolean sLoggable = false;

    /** Whether {@link AlphaLog} writes; off unless set. */
    public static boolean isLoggable() {
        return sLoggable;
    }
}
