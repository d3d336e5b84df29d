package com.amap.api.services.core;

/**
 * Stand-in for the maps search SDK's error: result codes of a search.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The search server could not be reached. */
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1802;

    public AMapException(String message) {
        super(message);
    }
}
