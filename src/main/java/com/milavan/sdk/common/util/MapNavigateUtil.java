package com.milavan.sdk.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.milavan.sdk.CourierSDK;

/**
 * Route navigation handed to an installed map app (Amap or Baidu), and the coordinate change
 * Baidu needs.
 */
public class MapNavigateUtil {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static boolean isAmapInstalled() {
        return CommonUtils.isAppInstalled(CourierSDK.instance().getApplicationContext(), AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled() {
        return CommonUtils.isAppInstalled(CourierSDK.instance().getApplicationContext(), BAIDU_PACKAGE);
    }

    /**
     * Converts a GCJ-02 ("Mars") latitude/longitude to Baidu's BD-09; returns {lat, lng}.
     */
    public static double[] marsToBaidu(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** Opens Baidu Map with a driving route to the point (BD-09) named name. */
    public static void baiduNavigate(Activity activity, double lat, double lng, String name) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:" + (name == null ? "" : name) + "&mode=driving");
        start(activity, uri, BAIDU_PACKAGE);
    }

    /** Opens Amap with a route plan from the start to the end point (GCJ-02). */
    public static void aMapNavigate(Activity activity, double startLat, double startLng, double endLat, double endLng) {
        Uri uri = Uri.parse("amapuri://route/plan/?sourceApplication=" + activity.getPackageName()
                + "&slat=" + startLat + "&slon=" + startLng + "&dlat=" + endLat + "&dlon=" + endLng + "&dev=0&t=0");
        start(activity, uri, AMAP_PACKAGE);
    }

    private static void start(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toasts.showShort("未安装地图应用");
        }
    }
}
