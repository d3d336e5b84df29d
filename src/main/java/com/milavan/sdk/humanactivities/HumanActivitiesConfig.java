/*
 * Process-wide static settings for the feature: report interval, sensor sampling, logging,
 * business code, user id, custom data, per-sensor switches, and listeners for sensor and behavior
 * results.
 */
package com.milavan.sdk.humanactivities;

import com.milavan.sdk.humanactivities.listeners.IAccelerometerListener;
import com.milavan.sdk.humanactivities.listeners.IBehaviorListener;
import com.milavan.sdk.humanactivities.listeners.IGyroscopeListener;
import com.milavan.sdk.humanactivities.listeners.IMagneticListener;

import java.util.HashMap;

public class HumanActivitiesConfig {
    /**
     * 识别结果上传时间, 单位毫秒, 小于等于5秒的会被设置成5秒, 缺省值30秒
     */
    private static int reportInterval = 30 * 1000;
    // 获取传感器数据的频率
    public static int sampling = 2;
    // 是否在LogCat中打印结果
    public static boolean logEnable;
    // 识别数据上报的biz_code
    public static String bizCode;
    /**
     * The reporter sends this through String.valueOf, so an unset id arrives as the text null,
     * which the report task then replaces with the task's own userId.
     */
    public static String customUserId;
    public static HashMap<String, String> customData;
    public static final int MIN_REPORT_INTERVAL = 5 * 1000;
    public static final int DEFAULT_REPORT_INTERVAL = 30 * 1000;

    /**
     * 各传感器开关
     */
    public static boolean accelerometerEnable;// 加速度计
    public static boolean gyroscopeEnable; // 陀螺仪
    public static boolean magneticEnable; // 磁力计
    public static IAccelerometerListener accelerometerListener;
    public static IGyroscopeListener gyroscopeListener;
    public static IMagneticListener magneticListener;
    public static IBehaviorListener behaviorListener;

    public static int getReportInterval() {
        return reportInterval;
    }

    /**
     * Values at or below 5000 ms, including zero and negatives, are clamped to
     * MIN_REPORT_INTERVAL. For example, 3000 becomes 5000, 5000 stays 5000 and 6000 stays 6000.
     */
    public static void setReportInterval(int reportInterval) {
        if (reportInterval <= MIN_REPORT_INTERVAL) {
            HumanActivitiesConfig.reportInterval = HumanActivitiesConfig.MIN_REPORT_INTERVAL;
        } else {
            HumanActivitiesConfig.reportInterval = reportInterval;
        }
    }
}
