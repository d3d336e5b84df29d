package com.alipay.mobile.common.lbs.fence.model;

import java.util.List;

/** Stand-in for the location SDK's polygon fence: its corner points in order. */
public class GeoPolygon {
    private final List<GeoPoint> points;

    public GeoPolygon(List<GeoPoint> points) {
        this.points = points;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }
}
