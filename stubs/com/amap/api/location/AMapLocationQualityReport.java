package com.amap.api.location;

/**
 * Stand-in for the maps location SDK's quality report of a fix.
 */
public class AMapLocationQualityReport {
    /** 0: satellite positioning state normal. */
    private int gpsStatus;

    public int getGPSStatus() {
        return gpsStatus;
    }
}
