package com.amap.api.maps2d.model;

/**
 * Stand-in for the 2D maps SDK's coordinate pair (latitude, longitude in degrees).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
