package com.alipay.mobilelbs.biz.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

/**
 * Stand-in for the location SDK's location helpers: closeness of two fixes, trimming a
 * reverse-geocode result to a level, and the system's last known location as a fallback.
 */
public final class LocationUtils2 {
    /** The location cache is written to preferences at most once a minute. */
    public static long cacheSaveInterval = 60 * 1000L;

    /** Two fixes closer than this (metres) are the same place. */
    private static final float SAME_LOCATION_METERS = 30f;

    private LocationUtils2() {
    }

    public static boolean isSameLocation(double lat1, double lat2, double lon1, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0] < SAME_LOCATION_METERS;
    }

    /** Drops the parts finer than the level: 8 keeps pois, 7 the street number, 6 the street, 5 the district. */
    public static void adjustReGeocodeResultByLevel(ReGeocodeResult result, int level) {
        if (result == null) {
            return;
        }
        if (level < 8) {
            result.setPois(null);
        }
        if (level < 7) {
            result.setStreetNumber(null);
        }
        if (level < 6) {
            result.setStreet(null);
        }
        if (level < 5) {
            result.setDistrict(null);
        }
    }

    public static void fillLocationWithReGeocode(LBSLocation location, ReGeocodeResult result) {
        if (location != null) {
            location.setReGeocodeResult(result);
        }
    }

    /** The system's last known location (passive provider), or null without one or without permission. */
    public static LBSLocation getLocation() {
        try {
            Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager == null ? null : manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (last == null) {
                return null;
            }
            LBSLocation location = new LBSLocation();
            location.setLatitude(last.getLatitude());
            location.setLongitude(last.getLongitude());
            location.setAccuracy(last.getAccuracy());
            location.setSpeed(last.getSpeed());
            location.setLocationtime(last.getTime());
            location.setLocalTime(System.currentTimeMillis());
            return location;
        } catch (SecurityException e) {
            return null;
        }
    }
}
