package com.alibaba.ariver.commonability.map.app.core;

import android.location.Location;

/**
 * Stand-in for the mini-app map component's location fix: a location with the error code and
 * text of the location service (0 when the fix is good).
 */
public class H5MapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    public H5MapLocation(Location location, int errorCode, String errorInfo) {
        super(location);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** The fix's error code; 0 for a plain location, which carries none. */
    public static int getErrorCode(Location location) {
        return location instanceof H5MapLocation ? ((H5MapLocation) location).errorCode : 0;
    }

    public static String getErrorInfo(Location location) {
        return location instanceof H5MapLocation ? ((H5MapLocation) location).errorInfo : null;
    }
}
