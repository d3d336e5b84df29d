/*
 * Gathers client details when the object is constructed. Device brand, model and OS release come
 * from Build; package name, version and label come from the package manager; and a location string
 * is built into gis. The fields are public and set once, and toString leaves out gis.
 */
package com.milavan.sdk.user.api.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.top.model.ApiModel;
import com.milavan.wireless.locus.SimpleLocation;
import com.litesuits.common.utils.PackageUtil;

/**
 * 客户端基本信息
 */
public class UserAgentModel implements ApiModel {
    public static final String APP_DEBANG = "debang";
    public static final String APP_ALIPAY = "alipay";
    public String deviceName = Build.BRAND;
    public String deviceModel = Build.MODEL;
    public String clientType = "android";
    public String OSVersion = Build.VERSION.RELEASE;
    public String packageName;
    public String appName; //App名称
    public String appVersion; //App版本
    public String sdkVersion; //App版本
    public String gis;

    /**
     * The package info must be available, because its versionName and applicationInfo are read
     * directly.
     */
    public UserAgentModel(Context context) {
        this.packageName = context.getPackageName();
        PackageInfo info = PackageUtil.getPackageInfo(context, packageName);
        this.appVersion = info.versionName;
        // Both version fields take the same versionName.
        this.sdkVersion = info.versionName;
        this.appName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
        makeGis(context);
    }

    /**
     * Sets gis to "latitude,longitude" from the latest fix when one exists; for example, a fix at
     * 30.1, 120.2 gives "30.1,120.2". Otherwise gis takes the cached last-location string
     * unchanged. If neither exists, gis becomes an empty string and LocationUtils.needCache is
     * set. Any exception is printed and leaves gis unset.
     */
    private void makeGis(Context context) {
        try {
            SimpleLocation latestLocation = LocationUtils.getLatestLocation(context);
            StringBuilder builder = new StringBuilder();
            if (latestLocation != null) {
                builder.append(latestLocation.getLatitude())
                        .append(",")
                        .append(latestLocation.getLongitude());
            } else {
                String lastLocation = LocationUtils.getCachedLastLocation(context);
                if (lastLocation != null) {
                    builder.append(lastLocation);
                } else {
                    LocationUtils.needCache = true;
                }
            }
            gis = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "UserAgentModel{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", clientType='" + clientType + '\'' +
                ", OSVersion='" + OSVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                '}';
    }
}
