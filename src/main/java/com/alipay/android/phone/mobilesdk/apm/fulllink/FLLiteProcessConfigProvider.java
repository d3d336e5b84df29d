/*
 * Supplies full-link configuration for the lite process. It never fetches FLConfig, so those
 * methods answer false or null, and it reads two switches straight from TianyanLoggingStatus. Each
 * switch is cached in a value field paired with a timestamp field. It is re-read only when the
 * timestamp is unset or at least 10 minutes (600000 ms of SystemClock.elapsedRealtime) old. AB
 * test ids come from the ConfigService of the launcher's micro application context.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.util.List;
import java.util.Map;

/** 
 * 
 * The configuration provider of full link for lite process.
 * 
 */
public final class FLLiteProcessConfigProvider implements IFLConfigProvider {

    /** 
     * 
     * Cache for ig_closeEachPage
     * 
     */
    private boolean eachNodeReportEnabled = false;
    /** 
     * 
     * The cached time of ig_closeEachPage
     * 
     */
    private long enableCheckedAt = -1L;
    /** 
     * 
     * Cache for ig_handleTimeout
     * 
     */
    private long handleTimeoutMs = 60;
    /** 
     * 
     * The cached time of ig_handleTimeout
     * 
     */
    private long handleTimeoutCheckedAt = -1;

    @Override
    public final boolean isEachNodeReportEnabled() {
        try {
            boolean z = false;
            long now = SystemClock.elapsedRealtime();
            // A negative timestamp means the key was never read. 60 * 1000 * 10 = 600000 ms, so a
            // value read at 1000 ms is reused through 600999 ms and re-read at 601000 ms.
            if (enableCheckedAt < 0 || (now - enableCheckedAt) >= 60 * 1000 * 10L) {
                // Each-node reporting is on only when the value is exactly "false". A null or any
                // other value, such as "true", turns it off.
                z = "false".equals(TianyanLoggingStatus.getConfigValueByKey("ig_closeEachPage",
                    null));

                // The timestamp is set only after a read that did not throw, so a failed read is
                // tried again on the next call.
                enableCheckedAt = now;
                eachNodeReportEnabled = z;
            }
            z = eachNodeReportEnabled;

            return z;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLLiteCfgProvider", "Unhandled error.", t);
        }
        // On error the last cached value is returned, which is false if the key was never read.
        return eachNodeReportEnabled;
    }

    @Override
    public final boolean shouldFetchFLConfig(int flag) {
        // The lite process never fetches config, so every fetch method here returns false or null.
        return false;
    }

    @Override
    public final FLConfig fetchLocalFLConfigBySync() {
        return null;
    }

    @Override
    public final FLConfig fetchFLConfig(int schedule) {
        return null;
    }

    @Override
    public final boolean shouldFetchFLConfigByDefault() {
        return false;
    }

    @Override
    public final Map<String, String> getAbTestIds(List<String> abTestKeys) {
        return ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName())).getAbTestIds(abTestKeys);
    }

    @Override
    public final FLConfig fetchFLConfigByDefault() {
        return null;
    }

    @Override
    public final long getHandleTimeout() {
        try {
            long now = SystemClock.elapsedRealtime();
            if (handleTimeoutCheckedAt < 0 || (now - handleTimeoutCheckedAt) >= 60 * 1000 * 10L) {
                // A missing key parses the default "60". A value that is not a long throws, which
                // keeps the previous value and leaves the timestamp unchanged, so the next call
                // reads again.
                handleTimeoutMs = Long.parseLong(TianyanLoggingStatus.getConfigValueByKey(
                    "ig_handleTimeout", "60"));
                handleTimeoutCheckedAt = now;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLLiteCfgProvider", "Unhandled error.", t);
        }
        return handleTimeoutMs;
    }
}
