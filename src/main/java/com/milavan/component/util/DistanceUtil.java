/*
 * Gives the great-circle distance in metres using the haversine formula on a sphere of radius
 * 6,371,000 m. It also has location helpers that remember the last usable fix from Locus in a
 * static field.
 */
package com.milavan.component.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;

public class DistanceUtil {
    private static final double EARTH_RADIUS = 6371000; // 地球平均半径，单位：米

    /**
     * Example: two points on the same meridian 1 degree of latitude apart give a = sin²(0.5°), c ≈
     * 0.0174533, and a distance of about 111,195 m.
     */
    public static double calculateDistance(double latitude1, double longitude1,
                                           double latitude2, double longitude2) {
        double lat1Rad = Math.toRadians(latitude1);
        double lat2Rad = Math.toRadians(latitude2);
        double latDiffRad = Math.toRadians(latitude2 - latitude1);
        double lonDiffRad = Math.toRadians(longitude2 - longitude1);

        double a = Math.sin(latDiffRad / 2) * Math.sin(latDiffRad / 2) +
                Math.cos(lat1Rad) * Math.cos(lat2Rad) *
                        Math.sin(lonDiffRad / 2) * Math.sin(lonDiffRad / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return EARTH_RADIUS * c;
    }

    static AMapLocation lastLocation;

    public static void getLocation(Context context, OnLocationListener listener) {
        Locus.requestOnceLocation(context, new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                // A fix is kept only if its latitude or longitude is at least 1. Otherwise,
                // including a null fix, the listener gets Locus.getLastPureLocation, and that
                // fallback is not stored.
                if (aMapLocation != null && (aMapLocation.getLatitude() >= 1 || aMapLocation.getLongitude() >= 1)) {
                    lastLocation = aMapLocation;
                } else {
                    aMapLocation = Locus.getLastPureLocation(context);
                }
                // The listener may be null; the fix is still cached.
                if (listener != null) {
                    listener.onLocation(aMapLocation);
                }
            }
        });
    }

    /**
     * Returns the cached fix without asking for a new one. It reads Locus.getLastPureLocation only
     * while nothing is cached, so the result can be an old fix.
     */
    public static AMapLocation getLocation(Context context) {
        if (lastLocation == null) {
            lastLocation = Locus.getLastPureLocation(context);
        }
        return lastLocation;
    }
}
