/*
 * Measures how far a coordinate lies from the latest location CourierSDK holds, and turns that
 * distance into short Chinese or English labels. Coordinates are range-checked first. The distance
 * comes from treating both points as unit vectors on a sphere and turning the straight-line chord
 * between them into an arc length in meters. A negative result means the coordinate was invalid or
 * no latest location exists yet.
 */
package com.milavan.sdk.common.util;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.locus.SimpleLocation;

/**
 * 两点间距离计算
 *
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6378137;//赤道半径

    /**
     * An empty argument list counts as valid. A null array, or any null or out-of-range element,
     * makes the whole check fail.
     */
    public static boolean isLocationsOK(Location... locations) {
        if (locations == null) {
            return false;
        }
        for (Location temp : locations) {
            if (temp == null || !isPositionOK(temp.getLatitude(), temp.getLongitude())) {
                return false;
            }
        }
        return true;
    }

    /**
     * NaN fails both comparisons, so it is rejected along with values beyond ±90 latitude or ±180
     * longitude.
     */
    public static boolean isPositionOK(double lat, double lng) {
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180;
    }

    /**
     * Example: 850.7 m gives "850米" (truncated, not rounded), 1234.5 m gives "1.2公里", 150000 m
     * gives "100+公里", and -1 gives the placeholder.
     */
    public static String getDisntaceDescByLatestLocation(double lat, double lng) {
        double dis = caculateDistanceByLatestLocation(lat, lng);
        if (dis >= 0) {
            if (dis < 1000) {
                return ((int) dis) + "米";
            } else if (dis < 100000) {
                return String.format("%.1f", dis/1000d)+"公里";
            } else {
                return "100+公里";
            }
        } else {
            return "--.-公里";
        }
    }

    /**
     * Uses the same thresholds and truncation as the Chinese variant, only with m/km units.
     */
    public static String getDisntaceENByLatestLocation(double lat, double lng) {
        double dis = caculateDistanceByLatestLocation(lat, lng);
        if (dis >= 0) {
            if (dis < 1000) {
                return ((int) dis) + "m";
            } else if (dis < 100000) {
                return String.format("%.1f", dis/1000d)+"km";
            } else {
                return "100+km";
            }
        } else {
            return "--.-km";
        }
    }

    /**
     * Returns -1 both for an out-of-range target and when no latest location exists yet. The
     * stored location itself is not range-checked.
     */
    public static double caculateDistanceByLatestLocation(double lat, double lng) {
        if (!isPositionOK(lat, lng)) {
            return -1;
        }
        SimpleLocation latestLocation = CourierSDK.instance().getLatestLocation();
        if (latestLocation != null) {
            return calculateDistanceViaGaode(lat, lng, latestLocation.getLatitude(), latestLocation.getLongitude());
        }
        return -1;
    }

    /**
     * 两点间距离计算 单位：米
     *
     * @param lat0
     * @param lng0
     * @param lat1
     * @param lng1
     * @return 两点间距离
     */
    public static float calculateDistanceViaGaode(double lat0, double lng0, double lat1, double lng1) {
        // Multiplying by π/180 converts degrees to radians.
        double lngRad0 = lng0 * 0.01745329251994329;
        double latRad0 = lat0 * 0.01745329251994329;
        double lngRad1 = lng1 * 0.01745329251994329;
        double latRad1 = 0.01745329251994329 * lat1;
        double x0 = Math.sin(lngRad0);
        double y0 = Math.sin(latRad0);
        double z0 = Math.cos(lngRad0);
        double u0 = Math.cos(latRad0);
        double x1 = Math.sin(lngRad1);
        double y1 = Math.sin(latRad1);
        double z1 = Math.cos(lngRad1);
        double u1 = Math.cos(latRad1);
        double[] a = new double[3];
        double[] b = new double[3];
        // Each point becomes the unit vector (cos lat·cos lng, cos lat·sin lng, sin lat).
        a[0] = z0 * u0;//x
        a[1] = u0 * x0;//y
        a[2] = y0;//z
        b[0] = z1 * u1;
        b[1] = u1 * x1;
        b[2] = y1;
        //两向量a、b的差 a-b 的长度
        double tempValue1 = Math.sqrt((a[0] - b[0]) * (a[0] - b[0]) + (a[1] - b[1]) * (a[1] - b[1]) + (a[2] - b[2]) * (a[2] - b[2]));
        // 以平均地球直径换算弦长对应的弧长
        float distance = (float) (Math.asin(tempValue1/2)*1.27420015798544E07);
        return distance;
    }

    /**
     * 转化为弧度(rad)
     * */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
