package com.alipay.mobile.map.web;

/**
 * Converts between screen points and coordinates of one map view; no conversion is asked for yet.
 */
public class Projection {
    private final WebMapView mMapView;

    public Projection(WebMapView mapView) {
        mMapView = mapView;
    }
}
