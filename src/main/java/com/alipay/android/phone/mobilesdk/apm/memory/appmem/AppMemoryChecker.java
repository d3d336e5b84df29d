/*
 * Compares two memory snapshots against per-key thresholds. When any key's difference exceeds its
 * threshold, it sends one report through MemoryMapsReporter. The checkType picks which threshold
 * object of TopAppMemoryReportConfig applies and what behavior text goes into the report. Every
 * failure inside the try block is caught and logged, so callers never see an exception from it.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.apm.util.CollectionUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

class AppMemoryChecker {

    public final static String ENTIRECHECK = "entirecheck";
    public final static String SINGLECHECK = "singlecheck";

    public static void topAppMemoryUsageReport(String appId, TopAppMemoryReportConfig config, AppMemoryCheckItem startMemInfo, AppMemoryCheckItem stopMemInfo, BehaviorInfo behaviorInfo, String bizType, String subType, String checkType, String behaviorStackInfo) {
        // With no config or no snapshot there is nothing to compare, so the method returns without
        // reporting.
        if (config == null || startMemInfo == null || stopMemInfo == null) {
            return;
        }
        if (! config.enable) {
            return;
        }

        try {
            JSONObject exceedConfig = null;
            // Any checkType other than SINGLECHECK uses the entire-check thresholds. A null
            // checkType throws here and is logged by the catch below.
            if (checkType.equals(SINGLECHECK)) {
                exceedConfig = config.singleWarnMemoryConf;
            } else {
                exceedConfig = config.entirWarnMemoryConf;
            }
            if (exceedConfig == null || exceedConfig.isEmpty()) {
                return;
            }

            //检查配置规则
            HashMap<String, String> reportMemInfo = new HashMap<>();
            Map<String, Long> entireMapsItems = startMemInfo.mapsItems;
            Map<String, Long> entireLastItems = stopMemInfo.mapsItems;
            if (CollectionUtils.b(entireMapsItems) && CollectionUtils.b(entireLastItems)) {
                for (String key : exceedConfig.keySet()) {
                    long threshold = exceedConfig.getLongValue(key);
                    Long entireValue = entireMapsItems.get(key);
                    Long entireLastValue = entireLastItems.get(key);
                    // A key missing from either snapshot is skipped rather than treated as zero.
                    if (entireValue != null && entireLastValue != null) {
                        // This is the start value minus the stop value. For example, start 500 and
                        // stop 300 with threshold 150 give diff 200, which is reported. A diff
                        // equal to the threshold is not reported, and a rise from 300 to 500 gives
                        // -200.
                        long diff = entireValue - entireLastValue;
                        Log.d("AppMemoryChecker", "topAppMemoryUsageReport, key: " + key + " diff: " + diff);
                        if (diff > threshold) {
                            reportMemInfo.put(key, String.valueOf(diff));
                        }
                    }
                }
            }
            //check是否有成员异常,
            if (reportMemInfo.isEmpty()) {
                return;
            }

            String bitness = String.valueOf(LoggerFactory.getLogContext().runningBit());
            Map<String, String> extParams = new HashMap<>();
            extParams.put("Bitness", bitness);
            // Lists the exceeding keys joined by ampersands, in the HashMap's iteration order.
            extParams.put("memorykey", TextUtils.join("&", reportMemInfo.keySet())); //满足条件的key
            extParams.put("checkType",  checkType);
            extParams.put("curmemory", JSON.toJSONString(entireMapsItems));
            extParams.put("lastmemory", JSON.toJSONString(entireLastItems));
            extParams.put("warnMeminfo", JSON.toJSONString(reportMemInfo));
            // Single checks send the serialized BehaviorInfo, while entire checks send the
            // behaviorStackInfo string as given.
            extParams.put("behaviorinfo", checkType.equals(SINGLECHECK) ? JSON.toJSONString(behaviorInfo) : behaviorStackInfo); //上报当前活动的行为信息
            extParams.put("appId", appId);

            MemoryMapsReporter.getInstance().mapsFileReport(bizType, subType, extParams);

            LoggerFactory.getTraceLogger().info("AppMemoryChecker", "topAppMemoryUsageReport, checkType: " + checkType + " reportMemInfo: " + reportMemInfo + " BehaviorInfo: " + behaviorInfo);

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("AppMemoryChecker", "topAppMemoryUsageReport(): " + t.getMessage());
        }
    }
}
