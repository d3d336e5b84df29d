/*
 * Static helpers for the step SDK. They cover a left/right test on latitudes mapped to the unit
 * circle, a barometer check, manufacturer and system-property checks, a JSON summary of GPS
 * satellite signal, hex conversion and a cached app version name. The version cache is the only
 * shared state, and most failures become null or false instead of exceptions.
 */
package com.milavan.sdk.humanactivities.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

/**
 * Desc :  工具类
 */
public class BaseUtils {
    /**
     * Filled by getAppVersion. While it is null or empty, every call repeats the package lookup,
     * so a failed lookup is retried.
     */
    private static String mAppVersion;

    /**
     * 通过求叉积的方式，判断点和向量的关系.
     * 这里，点是指起始GPS的经纬度，向量指相邻s的GPS经纬度。
     *
     * @param stepStartLatitude 起始GPS纬度
     * @param stepEndLatitude   相邻s的GPS纬度
     * @param eachStepLatitude  进入行人计步的GPS纬度
     * @return 1在向量右侧 ； -1 在向量的左侧； 0 在线上
     */
    public static int calculateOrientation(int stepStartLatitude, int stepEndLatitude, int eachStepLatitude) {
        // Each latitude is turned into radians (× 3.14 / 180) and placed on the unit circle as
        // (cos, sin), and v is the cross product of start→end and start→each. For example, 0, 90
        // and 180 give about (1,0), (0,1) and (-1,0), so v ≈ (-1)(0) - (1)(-2) = 2 and the result
        // is 1.
        final double x0 = Math.cos(stepStartLatitude * 3.14 / 180);
        final double y0 = Math.sin(stepStartLatitude * 3.14 / 180);
        final double x1 = Math.cos(stepEndLatitude * 3.14 / 180);
        final double y1 = Math.sin(stepEndLatitude * 3.14 / 180);
        final double x2 = Math.cos(eachStepLatitude * 3.14 / 180);
        final double y2 = Math.sin(eachStepLatitude * 3.14 / 180);
        final double v = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);

        // An exact 0 needs an exactly zero product, which happens when any two of the three
        // latitudes are equal.
        if (v > 0) {
            return 1;
        } else if (v < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * 判断该设备是否支持气压传感器.
     * 使用场景：直接调用Sensor要求Sensor.TYPE_PRESSURE，对于一些不支持气压传感器的设备会崩溃.
     *
     * @return 支持true，不支持false.
     */
    public static boolean hasBarometer(Context context) {
        // Stays false when the sensor service is missing or a call throws, because the exception
        // is swallowed here.
        boolean hasBarometer = false;
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (null != sensorManager) {
                hasBarometer = null != sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            }
        } catch (Exception e) {
        }
        return hasBarometer;
    }

    /**
     * 获取GPS状态信息.
     *
     * @param context 上下文.
     * @return GPS状态信息.
     */
    public static String getGpsStatus(Context context) {
        try {
            // Missing permission, a missing LocationManager and any exception all return null, so
            // callers cannot tell these cases apart.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            LocationManager gpsManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (gpsManager == null) {
                return null;
            }
            // 获得GPS状态.
            GpsStatus gpsStatus = gpsManager.getGpsStatus(null);

            int startCount = 0;
            // 获得最大卫星数.
            int maxSatellites = gpsStatus.getMaxSatellites();
            float sumStrength = 0f;

            // 获取卫星信息;
            Iterator<GpsSatellite> satellite = gpsStatus.getSatellites().iterator();

            while (satellite.hasNext() && startCount <= maxSatellites) {
                GpsSatellite gpsSatellite = satellite.next();
                sumStrength += gpsSatellite.getSnr();
                startCount++;
            }

            // Zero satellites give 0 instead of a division by zero. Two satellites with SNR 30 and
            // 40 give avgStrength 35 and count 2 in the JSON string.
            float avgStrength = startCount != 0 ? sumStrength / startCount : 0f;
            JSONObject object = new JSONObject();
            object.put("avgStrength", avgStrength);
            object.put("count", startCount);
            return object.toJSONString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 设备制造商
     */
    public static String getPhoneFactory(Context context) {
        return Build.MANUFACTURER;
    }


    public static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    public static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    public static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    public static boolean isMIUI() {
        try {
            BuildProperties properties = BuildProperties.newInstance();
            // Any one of the three property keys being set is enough, and a failure while reading
            // properties reports false.
            return properties.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || properties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMiui(Context context) {
        String phoneFactory = getPhoneFactory(context);
        // && binds tighter than ||. A manufacturer containing "xiaomi" in any letter case returns
        // true without reading properties; otherwise isMIUI decides.
        return !TextUtils.isEmpty(phoneFactory) && phoneFactory.toLowerCase().contains("xiaomi")
                || isMIUI();
    }

    /**
     * 字节数组 转 16进制字符串
     */
    public static String byteArrayToHex(byte[] byteArray) {
        StringBuilder sb = new StringBuilder(byteArray.length * 2);
        for (byte b : byteArray) {
            // Each byte becomes two lowercase hex digits, with negative bytes printed unsigned, so
            // {0x0a, -1} becomes "0aff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 16进制字符串 转 字节数组
     */
    public static byte[] hexToByteArray(String hex) {
        int m = 0, n = 0;
        // The length is rounded up before an odd string gets a leading "0". So "abc" gives 2 bytes
        // read from "0abc": 0x0a and 0xbc (stored as -68). Non-hex characters make parseInt throw
        // NumberFormatException.
        int byteLen = hex.length() % 2 == 0 ? hex.length() / 2 : hex.length() / 2 + 1;
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] ret = new byte[byteLen];
        for (int i = 0; i < byteLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            int intVal = Integer.parseInt(hex.substring(i * 2, n), 16);
            ret[i] = Byte.valueOf((byte) intVal);
        }
        return ret;
    }

    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(mAppVersion)) {
            PackageInfo pinfo;
            try {
                synchronized (context) {
                    pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                }
            } catch (PackageManager.NameNotFoundException e) {
                pinfo = null;
                e.printStackTrace();
            }
            if (null != pinfo) {
                mAppVersion = pinfo.versionName;
            }
        }
        return mAppVersion;
    }
}
