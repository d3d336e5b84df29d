package com.alipay.mobile.apmap.model;

import com.alipay.mobile.apmap.AdapterAMap;

/** Stand-in for the map adapter SDK's point on a map: latitude and longitude in degrees. */
public class AdapterLatLng {
    private final double latitude;
    private final double longitude;

    public AdapterLatLng(AdapterAMap map, double latitude, double longitude) {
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
