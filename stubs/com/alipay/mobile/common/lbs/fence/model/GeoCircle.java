package com.alipay.mobile.common.lbs.fence.model;

/** Stand-in for the location SDK's circular fence: center and radius in metres. */
public class GeoCircle {
    private final GeoPoint center;
    private final double radius;

    public GeoCircle(GeoPoint center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }
}
