package com.alipay.mobile.common.logging.api;

import java.util.List;
import java.util.Map;

/**
 * Business monitor reports. Their upload to the log server is a host this project does not have, so
 * each report is written to the trace logger.
 */
public class MonitorLogger {
    private static final String TAG = "MonitorLogger";

    public void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        Map<String, String> controls = com.alipay.mobile.common.logging.api.monitor.MTBizReportFilter.onBeforeReport(
                bizName, subName, failCode, extParams);
        LoggerFactory.getTraceLogger().info(TAG, bizName + "|" + subName + "|" + failCode + "|" + extParams
                + (controls == null ? "" : "|" + controls));
    }

    /** Link transactions: their records are written to the trace logger as they come. */
    public void startLinkTransaction(String transactionId, String linkName, String rule,
                                     List<String> mergeFields, Map<String, String> extParams) {
        LoggerFactory.getTraceLogger().info(TAG, "startLink " + transactionId + "|" + linkName + "|" + rule
                + "|" + mergeFields + "|" + extParams);
    }

    public void recordLinkTransaction(String transactionId, long seq, boolean drop, Object record) {
        if (!drop) {
            LoggerFactory.getTraceLogger().info(TAG, "recordLink " + transactionId + "|" + seq + "|" + record);
        }
    }

    public void endLinkTransaction(String transactionId) {
        LoggerFactory.getTraceLogger().info(TAG, "endLink " + transactionId);
    }

    public void endLinkTransaction(String transactionId, String remark) {
        LoggerFactory.getTraceLogger().info(TAG, "endLink " + transactionId + "|" + remark);
    }

    public void rollbackTransactioin(String transactionId) {
        LoggerFactory.getTraceLogger().info(TAG, "rollbackLink " + transactionId);
    }

    /** A full-link node or link exception record. */
    public void logLink(Object record) {
        LoggerFactory.getTraceLogger().info(TAG, "link " + record);
    }

    /** Performance records: written to the trace logger under their type. */
    public void performance(String type, com.alipay.mobile.common.logging.api.monitor.Performance performance) {
        LoggerFactory.getTraceLogger().info(TAG, "performance " + type + "|" + performance);
    }
}
