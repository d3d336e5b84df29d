package com.alipay.mobile.common.lbs.fence.model;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the location SDK's fence shape: type 0 a circle (one point and a radius in
 * metres), type 1 a polygon (its corner points).
 */
public class Geometry implements Serializable {
    private final int type;
    private final List<GeoPoint> points;
    private final double radius;

    public Geometry(int type, List<GeoPoint> points, double radius) {
        this.type = type;
        this.points = points;
        this.radius = radius;
    }

    public int getType() {
        return type;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public double getRadius() {
        return radius;
    }

    /** The circle's center, or the mean of the polygon's corners. */
    public GeoPoint getCenterPoint() {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double lat = 0;
        double lon = 0;
        for (GeoPoint point : points) {
            lat += point.getLatitude();
            lon += point.getLongitude();
        }
        return new GeoPoint(lat / points.size(), lon / points.size());
    }
}
