package com.alipay.mobile.common.logging.api;

import java.util.Map;

/**
 * Business monitor reports. Their upload to the log server is a host this project does not have, so
 * each report is written to the trace logger.
 */
public class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        LoggerFactory.getTraceLogger().info(TAG, bizName + "|" + subName + "|" + failCode + "|" + extParams);
    }
}
