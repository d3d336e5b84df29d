package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

/** Stand-in for the mPaaS framework's tracker of scheme (outside) launches; the tracking server is a host, so nodes go to the trace log. */
public class SchemeTrackerManager {
    private static final SchemeTrackerManager INSTANCE = new SchemeTrackerManager();

    public static SchemeTrackerManager getInstance() {
        return INSTANCE;
    }

    public void addTrackerNodeWithExtParam(String sceneId, String bizType, String eventType, Map<String, String> extParams) {
        LoggerFactory.getTraceLogger().info("SchemeTracker", "node " + sceneId + " " + bizType + " " + eventType + " " + extParams);
    }

    public void commitTrackerOnTargetPage(String sceneId, String bizType, String eventType, Map<String, String> extParams) {
        LoggerFactory.getTraceLogger().info("SchemeTracker", "commit " + sceneId + " " + bizType + " " + eventType + " " + extParams);
    }
}
