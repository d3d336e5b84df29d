package com.milavan.sdk.common.weex.utils;

/**
 * Spherical-earth geometry on longitude/latitude in degrees.
 */
public class MapUtils {
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Initial bearing in degrees (0 to 360, clockwise from north) from the first point to the
     * second.
     */
    public static double getAzimuth(double lng1, double lat1, double lng2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * Distance in metres of the target point from the path that leaves the start point with the
     * given bearing (the cross-track distance).
     */
    public static double getDistance(double lng, double lat, double bearing, double targetLng, double targetLat) {
        double phi1 = Math.toRadians(lat);
        double phi2 = Math.toRadians(targetLat);
        double dLng = Math.toRadians(targetLng - lng);
        double angular = Math.acos(Math.min(1, Math.max(-1,
                Math.sin(phi1) * Math.sin(phi2) + Math.cos(phi1) * Math.cos(phi2) * Math.cos(dLng))));
        double toTarget = Math.toRadians(getAzimuth(lng, lat, targetLng, targetLat));
        double crossTrack = Math.asin(Math.sin(angular) * Math.sin(toTarget - Math.toRadians(bearing)));
        return Math.abs(crossTrack * EARTH_RADIUS);
    }
}
