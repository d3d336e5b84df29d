/*
 * Holds the SDK's built-in defaults: work hours, collection and upload intervals, accuracy radii,
 * and a default LocusParams that the config classes fall back to when nothing is stored. It also
 * reads the SDK version string from resources once and caches it in a static field.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.util.StringUtils;

/**
 * 默认配置
 */
public class CNConfig {

    /**
     * Set by the first call to getVersion and never recomputed after that.
     */
    private static String mSdkVersion;

    //默认工作时间开始
    private static final String DEFAULT_WORK_START = "00:00";
    //默认工作时间结束
    private static final String DEFAULT_WORK_END = "24:00";
    //默认收集轨迹时间
    private static final int DEFAULT_TRACK_INTERVAL = 10;
    //默认收集轨迹时间不在工作时间
    private static final int DEFAULT_TRACK_INTERVAL_NOT_WORK = 15 * 60;
    //默认上传轨迹时间
    private static final int DEFAULT_REPORT_INTERVAL = 10 * 60;
    //默认上传轨迹时间不在工作时间
    private static final int DEFAULT_REPORT_INTERVAL_NOT_WORK = 30 * 60;
    //定位有效半径
    private static final int DEFAULT_VALID_ACCURACY = 1000;
    //缓存时定位有效半径
    private static final int DEFAULT_MIN_ACCURACY = 20;

    /**
     * Built lazily and then shared. Every caller gets the same mutable instance, so calling a
     * setter on it changes the default for all later callers.
     */
    private static LocusParams DEFAULT_LOCUS_PARAMS;

    /**
     * @return 获取默认参数实例
     */
    public static synchronized LocusParams getDefaultLocusParams() {
        // The method is synchronized, so concurrent first calls build only one instance.
        if (DEFAULT_LOCUS_PARAMS == null) {
            LocusParams params = new LocusParams();
            params.setMaxCacheLocationAmount(10000L);
            params.setOpenLocation(true);
            params.setOpenNotificationKeepAlive(true);
            params.setReportInterval(DEFAULT_REPORT_INTERVAL);
            params.setTrackInterval(DEFAULT_TRACK_INTERVAL);
            params.setUserServerConfig(false);
            params.setTransferType("private_mtop");
            params.setFilterRepetition(true);
            params.setWorkStartTime(DEFAULT_WORK_START);
            params.setWorkEndTime(DEFAULT_WORK_END);
            params.setMakeUpMaxTime(0L);
            params.setLowPowerMode(false);
            DEFAULT_LOCUS_PARAMS = params;
        }
        return DEFAULT_LOCUS_PARAMS;
    }

    /**
     * 获取默认工作开始时间
     *
     * @return 默认工作开始时间
     */
    public static String getDefaultWorkStartTime() {
        return DEFAULT_WORK_START;
    }

    /**
     * 获取默认工作结束时间
     *
     * @return 默认工作结束时间
     */
    public static String getDefaultWorkEndTime() {
        // SimpleDateFormat parses "24:00" leniently as midnight of the following day, so the
        // default window 00:00–24:00 covers every minute of the day.
        return DEFAULT_WORK_END;
    }

    /**
     * 获取默认收集轨迹周期
     *
     * @return 默认收集轨迹周期
     */
    public static int getDefaultTrackInterval() {
        return DEFAULT_TRACK_INTERVAL;
    }

    /**
     * 获取默认工作时间之外的收集轨迹周期
     *
     * @return 默认工作时间之外的收集轨迹周期
     */
    public static int getDefaultTrackIntervalNotWork() {
        // Returns 900, from 15 * 60.
        return DEFAULT_TRACK_INTERVAL_NOT_WORK;
    }

    /**
     * 获取默认上传轨迹周期
     *
     * @return 默认上传轨迹周期
     */
    public static int getDefaultReportInterval() {
        return DEFAULT_REPORT_INTERVAL;
    }

    /**
     * 获取默认工作时间之外的上传轨迹周期
     *
     * @return 默认工作时间之外的上传轨迹周期
     */
    public static int getDefaultReportIntervalNotWork() {
        // Returns 1800, from 30 * 60. TrackingConfig.getReportInterval returns this value outside
        // work hours.
        return DEFAULT_REPORT_INTERVAL_NOT_WORK;
    }

    /**
     * 获取默认轨迹点有效半径
     *
     * @return 默认轨迹点有效半径
     */
    public static int getDefaultValidAccuracy() {
        return DEFAULT_VALID_ACCURACY;
    }

    /**
     * 获取默认轨迹点缓存有效半径
     *
     * @return 默认轨迹点缓存有效半径
     */
    public static int getDefaultMinAccuracy() {
        return DEFAULT_MIN_ACCURACY;
    }

    public static String getVersion(Context context) {
        // A cached non-blank value always wins. So if the first call passes a null context,
        // "0.0.1" stays pinned even when later calls pass a real context.
        if (!StringUtils.isBlank(mSdkVersion)) {
            return mSdkVersion;
        }
        if (null == context) {
            mSdkVersion = "0.0.1";
        } else {
            mSdkVersion = context.getResources().getString(R.string.locus_sdk_version);
        }
        return mSdkVersion;
    }
}
