package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.provider.Settings;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * What the logs carry about the running client: its context, ids and the extra business params
 * that callers put in.
 */
public class LogContext {
    private final Map<String, String> bizExternParams = new HashMap<>();
    private String userId;
    private String productId;
    private String productVersion;
    private String deviceId;
    private String channelId;
    private com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient logEncryptClient;

    public Context getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    public String getDeviceId() {
        if (deviceId != null && !deviceId.isEmpty()) {
            return deviceId;
        }
        Context context = getApplicationContext();
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserId() {
        return userId;
    }

    /** One log session per process start. */
    private final String sessionId = java.util.UUID.randomUUID().toString();

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReleaseType() {
        Context context = getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
                ? "dev" : "release";
    }

    public synchronized void putBizExternParams(String key, String value) {
        bizExternParams.put(key, value);
    }

    public synchronized String getBizExternParams(String key) {
        return bizExternParams.get(key);
    }

    public synchronized Map<String, String> getBizExternParams() {
        return new HashMap<>(bizExternParams);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private volatile String currentPageId;
    private final LogDAUTracker logDAUTracker = new LogDAUTracker();

    /** The id of the page the user sees now, set by the page tracker on each page start. */
    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }

    public LogDAUTracker getLogDAUTracker() {
        return logDAUTracker;
    }

    public void setLogEncryptClient(com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient client) {
        this.logEncryptClient = client;
    }

    public com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient getLogEncryptClient() {
        return logEncryptClient;
    }

    /** Native crash capture belongs to the crash upload host, which is not in this build. */
    public void traceNativeCrash(String filePath, String callStack, boolean isBoot) {
        LoggerFactory.getTraceLogger().info("LogContext", "traceNativeCrash " + filePath + " boot=" + isBoot);
    }

    /** Client events (launch, foreground, background) go to the trace log. */
    public void notifyClientEvent(String event, Object param) {
        LoggerFactory.getTraceLogger().info("LogContext", "clientEvent " + event + " " + param);
    }

    /** The log strategy comes from the log server, a host this project does not have; the request is logged. */
    public void queryStrategy(String reason, boolean force) {
        LoggerFactory.getTraceLogger().info("LogContext", "queryStrategy " + reason + " force=" + force);
    }

    /** Logs go to the trace log at once here, so there is nothing held back to flush. */
    public void flush(boolean sync) {
        LoggerFactory.getTraceLogger().info("LogContext", "flush sync=" + sync);
    }

    /** Flushes one log category; as above nothing is held back, so the request is logged. */
    public void flush(String logCategory, boolean sync) {
        LoggerFactory.getTraceLogger().info("LogContext", "flush " + logCategory + " sync=" + sync);
    }

    /** Whether the process runs as 32- or 64-bit code. */
    public int runningBit() {
        return android.os.Process.is64Bit() ? 64 : 32;
    }

    /** Uploading logs needs the log server, a host this project does not have; the request is logged. */
    public void uploadAfterSync(String logCategory, String uploadUrl, android.os.Bundle bundle) {
        LoggerFactory.getTraceLogger().info("LogContext", "upload " + logCategory + " " + bundle);
    }

    /**
     * The device's performance as the year its class of hardware came out: the more memory and
     * cores, the later (2012 for a 1 GB or dual-core device, 2014 up to 3 GB, 2016 beyond).
     */
    public int getDevicePerformanceScore() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) com.alipay.mobile.framework.LauncherApplicationAgent
                    .getInstance().getApplicationContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
            am.getMemoryInfo(info);
        } catch (Throwable e) {
            return 2014;
        }
        long gb = 1024L * 1024L * 1024L;
        int cores = Runtime.getRuntime().availableProcessors();
        if (info.totalMem <= gb || cores <= 2) {
            return 2012;
        }
        if (info.totalMem <= 2 * gb) {
            return 2013;
        }
        return info.totalMem <= 3 * gb ? 2014 : 2016;
    }

    private android.os.Parcelable currentLoggingInfo;

    /** The logging (spm) info of the page in front, handed to an app started from it. */
    public android.os.Parcelable getCurrentLoggingInfo() {
        return currentLoggingInfo;
    }

    public void setCurrentLoggingInfo(android.os.Parcelable loggingInfo) {
        this.currentLoggingInfo = loggingInfo;
    }

    /** Takes the page's spm record as the current logging info. */
    public void setCurrentLoggingInfo(com.alipay.android.phone.wallet.spmtracker.SpmInfo spmInfo) {
        android.os.Bundle info = new android.os.Bundle();
        info.putString("spm", spmInfo == null ? null : spmInfo.spm);
        info.putString("pageId", spmInfo == null ? null : spmInfo.pageId);
        this.currentLoggingInfo = info;
    }

    /** Uploads the category's logs to the default address. */
    public void uploadAfterSync(String logCategory) {
        uploadAfterSync(logCategory, null, null);
    }
}
