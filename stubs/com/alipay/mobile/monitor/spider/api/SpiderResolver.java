package com.alipay.mobile.monitor.spider.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/** Stands in for the tracer's resolver: which silks are open, offline-dump status and memory dumps. */
public class SpiderResolver {
    private final Map<String, JSONObject> silks;

    SpiderResolver(Map<String, JSONObject> silks) {
        this.silks = silks;
    }

    public boolean containsSpiderSilk(String bizName) {
        return bizName != null && silks.containsKey(bizName);
    }

    /** Offline (debug) dumping is a tool of the monitor host; it is never on here. */
    public boolean getSpiderOfflineStatus() {
        return false;
    }

    public void dumpMemoryInfo(String memoryInfo) {
        LoggerFactory.getTraceLogger().info("SpiderResolver", memoryInfo);
    }
}
