package com.amap.api.location;

/**
 * Stand-in for the maps location SDK's fix callback.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
