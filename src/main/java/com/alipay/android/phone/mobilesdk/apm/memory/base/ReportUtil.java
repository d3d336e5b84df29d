/*
 * Sends memory issue reports to the monitor logger and a trace log, and formats string lists as
 * indented JSON-style arrays.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.base;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtil {
    /**
     * Caller entries are added after stackFrame, so a paramMap key "stackFrame" replaces the frame
     * passed in.
     */
    public static void report(String stackFrame, String bizType, Map<String, String> paramMap) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(stackFrame)) {
            params.put("stackFrame", stackFrame);
        }
        if (paramMap != null) {
            params.putAll(paramMap);
        }
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_HA_MEMORY", bizType, null, params);
        LoggerFactory.getTraceLogger().info("HAMemoryMonitor", "report for module=" + bizType + ", detail=" + stackFrame);
    }

    public static String list2JsonString(List<String> list) {
        if(list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[\n");
            for(String item : list) {
                // After "[\n" the length is 2, so separators start with the second item. Example:
                // ["a","b"] gives [\n\t"a",\n\t"b"\n]; null or empty input gives "[]".
                if(stringBuilder.length() > 2) {
                    stringBuilder.append("\",\n");
                }
                stringBuilder.append("\t\"");
                stringBuilder.append(item);
            }
            stringBuilder.append("\"\n]");
            return stringBuilder.toString();
        }
        return "[]";
    }
}
