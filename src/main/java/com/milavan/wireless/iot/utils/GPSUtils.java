/*
 * Location helpers: checking whether the GPS provider is enabled, opening the system location
 * settings screen, and converting a raw GPS coordinate to AMap's coordinate system with the AMap
 * CoordinateConverter.
 */
package com.milavan.wireless.iot.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;

public class GPSUtils {
    /**
     * 判断GPS是否开启
     * @param context
     * @return true 表示开启
     */
    public static final boolean isOPen(final Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Only the GPS provider is checked; a device with only network location enabled returns
        // false.
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * 打开系统定位设置页面
     * @param context
     */
    public static void openGPSSetting(Context context){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // No new-task flag is added, so context should be an Activity.
        context.startActivity(intent);
    }

    public static DPoint convertGpsToGaoDeGps(double longitude, double latitude, Context context){
        CoordinateConverter converter  = new CoordinateConverter(context);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 DPoint类型
        DPoint sourceLatLng = new DPoint();
        // The parameters arrive longitude first, but DPoint is filled by name, so the order here
        // does not matter.
        sourceLatLng.setLatitude(latitude);
        sourceLatLng.setLongitude(longitude);
        // 执行转换操作
        DPoint desLatLng = null;
        try {
            converter.coord(sourceLatLng);
            desLatLng = converter.convert();
        } catch (Exception e) {
        }
        // Any exception during conversion is swallowed, leaving null; callers must check for null.
        return desLatLng;
    }
}
