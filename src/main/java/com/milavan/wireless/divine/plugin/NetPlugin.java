/*
 * Base for network statistics plugins. getMap turns a NetInfo into the "network" event map that
 * BasePlugin.upload sends, and limitResultData caps response bodies. The executor is static, so it
 * is one field shared by all subclasses. Each singleton constructor assigns it, so every subclass
 * submits to whichever pool was assigned last.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public abstract class NetPlugin extends BasePlugin {
    protected static final int MAX_SINGLE_LOG_LENGTH = 3000;
    protected static ScheduledExecutorService scheduledExecutorService;

    /**
     * null gives "", and a body longer than 3000 characters is cut to its first 3000. For example,
     * a 4500-character body returns 3000 characters. Anything else is returned unchanged.
     */
    public String limitResultData(String resultData) {
        if (resultData == null) {
            return "";
        }

        if (!TextUtils.isEmpty(resultData) && resultData.length() > MAX_SINGLE_LOG_LENGTH) {
            return resultData.substring(0, MAX_SINGLE_LOG_LENGTH);
        }

        return resultData;
    }

    /**
     * skipSuccessDetail 为 true 时，成功的请求不带请求和响应数据
     */
    protected Map getMap(NetInfo netInfo, boolean skipSuccessDetail) {
        Map traceMap = new HashMap();
        traceMap.put("eventName", "network");
        traceMap.put("apiName", netInfo.api);
        traceMap.put("eventType", "biz");
        traceMap.put("eventSubType", netInfo.apiType);
        traceMap.put("method", netInfo.method);
        traceMap.put("traceId", netInfo.traceId);
        if (netInfo.success) {
            traceMap.put("successCnt", "1");
            traceMap.put("costTime", String.valueOf(netInfo.timeUse));
            if (!skipSuccessDetail) {
                traceMap.put("requestData", netInfo.params);
                traceMap.put("responseData", limitResultData(netInfo.resultData));
            }
        } else {
            traceMap.put("errorCnt", "1");
            traceMap.put("errCode", String.valueOf(netInfo.resCode));
            traceMap.put("errMsg", netInfo.msg);
            traceMap.put("requestData", netInfo.params);
            traceMap.put("responseData", limitResultData(netInfo.resultData));
        }
        return traceMap;
    }

    /**
     * Mutable carrier filled field by field before getMap. method defaults to GET, and failures
     * reported by MtopStatPlugin set timeUse to -1.
     */
    public static class NetInfo {
        public String method = "GET";
        public String traceId;
        public String api;
        public String apiType;
        public long timeUse;
        public boolean success;
        public String params;
        public int resCode;
        public String resultData;
        public String msg;
    }
}
