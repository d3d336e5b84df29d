package com.amap.api.maps.model;

/**
 * Stand-in for the maps SDK's style of the own-location dot.
 */
public class MyLocationStyle {
    private BitmapDescriptor icon;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
