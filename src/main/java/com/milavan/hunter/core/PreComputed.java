/*
 * Turns EventRecords into the forms used for reporting. computeTimeCost adds per-node timing
 * properties to a finished path. parseUtInfo, parseLogInfo, parseDpStatInfo and the fallback
 * branch of parseSlsInfo all start from fullMap. fullMap merges the record's properties with the
 * common parameters from HunterCore, dynamic info, the center value and the current time.
 */
package com.milavan.hunter.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.model.DPStatInfo;
import com.milavan.hunter.model.EventRecord;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.HuntUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreComputed {

    /**
     * 预计算耗时
     */
    public static void computeTimeCost(List<EventRecord> records) {
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        long totalTime = 0;
        // Each step adds timings to the later node. For a, b, c at times 1000, 1300 and 1800, b
        // gets periodTime 300 and totalTime 300, and c gets periodTime 500 and totalTime 800. Only
        // the first node gets a triggerTime property for itself.
        for (int i = 0; i < records.size() - 1; i++) {
            EventRecord curRecord = records.get(i);
            EventRecord nextRecord = records.get(i + 1);

            long periodTime = nextRecord.triggerTime - curRecord.triggerTime;
            totalTime += periodTime;
            nextRecord.putProperty(
                    nextRecord.nodeLabel + "_periodTime",
                    periodTime
            );
            nextRecord.putProperty(
                    nextRecord.nodeLabel + "_totalTime",
                    totalTime
            );
            nextRecord.putProperty(
                    nextRecord.nodeLabel + "_triggerTime",
                    nextRecord.triggerTime
            );
            if (i == 0) {
                curRecord.putProperty(
                        curRecord.nodeLabel + "_triggerTime",
                        curRecord.triggerTime
                );
            }
        }
        // With one record the loop does not run, so centerValue becomes "0" and no timing
        // properties are added.
        records.get(records.size() - 1).centerValue = totalTime + "";
    }

    /**
     * 解析转化为UT上报的info
     *
     * @param record row record
     * @return info map
     */
    public static Map<String, String> parseUtInfo(EventRecord record) {
        if (record == null) {
            return null;
        }
        Map<String, Object> fullMap = fullMap(record);
        if (CollectionUtils.isEmpty(fullMap)) {
            return null;
        }
        Map<String, String> info = new HashMap<>();
        for (Map.Entry<String, Object> entry : fullMap.entrySet()) {
            String key = entry.getKey();
            Object source = entry.getValue();
            String value;
            // Strings are kept as they are, the four numeric types become decimal text, and
            // anything else, Boolean included, is serialized to JSON by fastjson.
            if (source instanceof String) {
                value = (String) source;
            } else if (isDigit(source)) {
                value = source + "";
            } else {
                value = JSONObject.toJSONString(source);
            }
            // Each value is cut to its first 300 characters.
            if (!TextUtils.isEmpty(value) && value.length() > 300) {
                value = value.substring(0, 300);
            }
            info.put(key, value);
        }
        return info;
    }

    /**
     * 解析转化为文本日志的info
     *
     * @param record row record
     * @return info json
     */
    public static String parseLogInfo(EventRecord record) {
        if (record == null) {
            return null;
        }
        Map<String, Object> fullMap = fullMap(record);
        if (CollectionUtils.isEmpty(fullMap)) {
            return null;
        }
        return JSONObject.toJSONString(fullMap);
    }

    /**
     * 解析转化为DPStatInfo
     *
     * @param record row record
     * @return stat info
     */
    public static DPStatInfo parseDpStatInfo(EventRecord record) {
        if (record == null) {
            return null;
        }
        Map<String, Object> statMap = fullMap(record);
        if (CollectionUtils.isEmpty(statMap)) {
            return null;
        }

        // The record label is added as "action" here and overwrites any property with that key.
        statMap.put("action", record.label);

        Map<String, String> typeString = new HashMap<>();
        Map<String, Double> typeNumber = new HashMap<>();

        for (Map.Entry<String, Object> entry : statMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Booleans become "true" or "false". Numbers become doubles, e.g. Long 800 gives
            // 800.0. Values of any other type are dropped from both maps.
            if (value instanceof String) {
                typeString.put(key, (String) value);
            } else if (value instanceof Boolean) {
                typeString.put(key, String.valueOf(value));
            } else if (isDigit(value)) {
                typeNumber.put(key, Double.parseDouble(value + ""));
            }
        }
        return new DPStatInfo(typeString, typeNumber);
    }

    private static Map<String, Object> fullMap(EventRecord record) {
        if (record == null) {
            return null;
        }

        Map<String, Object> fullMap = new HashMap<>();
        // Later puts win: common parameters overwrite record properties with the same key, then
        // dynamic info, centerKey and eventTime overwrite both.
        if (CollectionUtils.isNotEmpty(record.properties)) {
            fullMap.putAll(record.properties);
        }
        if (CollectionUtils.isNotEmpty(HunterCore.getInstance().getPreMap())) {
            fullMap.putAll(HunterCore.getInstance().getPreMap());
        }

        HuntUtil.addDynamicPreInfo(fullMap);

        if (!TextUtils.isEmpty(record.centerValue)) {
            fullMap.put("centerKey", record.centerValue);
        }
        // Uses the time this map is built, in the device's default time zone, not the record's
        // trigger time.
        fullMap.put("eventTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return fullMap;
    }

    private static boolean isDigit(Object obj) {
        // Short, Byte and BigDecimal do not count here, so parseDpStatInfo drops them and
        // parseUtInfo serializes them as JSON.
        return obj instanceof Integer
                || obj instanceof Long
                || obj instanceof Float
                || obj instanceof Double;
    }

    /**
     * 解析数据埋点数据
     *
     * @param record 内部埋点信息对象
     * @return key-value拍平的map
     */
    public static Map<String, Object> parseSlsInfo(EventRecord record) {
        if (record == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("eventName", record.label);
        // When the sls common parameters are set, record properties overwrite them and no other
        // common parameters are added.
        if (CollectionUtils.isNotEmpty(HunterTrack.getInstance().slsPreInfo())) {
            // 有sls公共参数时，只带上sls公共参数和记录自身的属性
            map.putAll(HunterTrack.getInstance().slsPreInfo());
            if (CollectionUtils.isNotEmpty(record.properties)) {
                map.putAll(record.properties);
            }
            if (!TextUtils.isEmpty(record.centerValue)) {
                map.put("centerKey", record.centerValue);
            }
        } else {
            // 否则带上完整参数
            map.put("eventType", "sls");
            Map<String, Object> fullMap = fullMap(record);
            if (CollectionUtils.isNotEmpty(fullMap)) {
                map.putAll(fullMap);
            }
        }
        return map;
    }

}
