package com.alipay.mobile.common.lbs.fence.model;

import java.io.Serializable;

/** Stand-in for the location SDK's fence point: latitude and longitude in degrees. */
public class GeoPoint implements Serializable {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
