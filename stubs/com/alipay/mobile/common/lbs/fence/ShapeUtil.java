package com.alipay.mobile.common.lbs.fence;

import android.location.Location;

import com.alipay.mobile.common.lbs.fence.model.GeoCircle;
import com.alipay.mobile.common.lbs.fence.model.GeoPoint;
import com.alipay.mobile.common.lbs.fence.model.GeoPolygon;

import java.util.List;

/**
 * Stand-in for the location SDK's geometry helpers: point in polygon (ray casting on latitude and
 * longitude), point in circle and the distance in metres between two points.
 */
public final class ShapeUtil {
    private ShapeUtil() {
    }

    public static double getDistance(GeoPoint a, GeoPoint b) {
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }

    public static boolean isInCircle(GeoPoint point, GeoCircle circle) {
        return circle != null && getDistance(point, circle.getCenter()) <= circle.getRadius();
    }

    /**
     * @param boundary 1 counts a point on an edge or corner as inside, 0 does not
     */
    public static boolean isInPolygon(GeoPoint point, GeoPolygon polygon, int boundary) {
        if (point == null || polygon == null || polygon.getPoints() == null || polygon.getPoints().size() < 3) {
            return false;
        }
        List<GeoPoint> points = polygon.getPoints();
        double x = point.getLongitude();
        double y = point.getLatitude();
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double xi = points.get(i).getLongitude();
            double yi = points.get(i).getLatitude();
            double xj = points.get(j).getLongitude();
            double yj = points.get(j).getLatitude();
            if (onSegment(x, y, xi, yi, xj, yj)) {
                return boundary == 1;
            }
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static boolean onSegment(double x, double y, double x1, double y1, double x2, double y2) {
        double cross = (x - x1) * (y2 - y1) - (y - y1) * (x2 - x1);
        if (Math.abs(cross) > 1e-12) {
            return false;
        }
        return x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && y >= Math.min(y1, y2) && y <= Math.max(y1, y2);
    }
}
