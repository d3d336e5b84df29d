/*
 * Copies selected V1 log calls into the full-link chain and reports the home page once. The four
 * log methods share one rule: only names or keys containing "PHASE_SCAN_CODE_IND" go into
 * FullLinkApi's chain, under the name with "fl2_" prepended. The two extParam arguments are
 * ignored. setPageInfo checks each page id and posts a HomePageV2LinkIdRunnable, stamped with
 * SystemClock.elapsedRealtime, the first time the home widget group page appears. Failures inside
 * each method are caught and only logged, so none reaches the caller.
 */
package com.alipay.android.phone.mobilesdk.apm.fulllink;

import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.HomePageV2LinkIdRunnable;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.fulllink.FullLinkApi;

/** 
 * 
 * The aspect to intercept API calls and carry data to full link.<br/>
 * For V1 Data.
 * 
 */
public final class FLV1DataCarrier implements IFLApiAspect {

    /** 
     * 
     * Prevent multiple report of the home page.
     * 
     */
    private boolean homePageReported = false;

    /** 
     * 
     * @param key The key for the data carried; "fl2_" is added as its prefix.
     * 
     * @return The key for the data carried, as v2 data.
     * 
     */
    private static String toChainKey(String key) {
        // For example, "A_PHASE_SCAN_CODE_IND" becomes "fl2_A_PHASE_SCAN_CODE_IND".
        return "fl2_" + key;
    }

    @Override
    public final void logStub(String stubName, long stubId, String extParamA, String extParamB) {
        try {
            // A null name is skipped. The match is a substring test, so the marker may appear
            // anywhere in the name. The stub id is stored as its decimal string, so 42 becomes
            // "42".
            if (stubName != null && stubName.contains("PHASE_SCAN_CODE_IND")) {
                FullLinkApi.getInstance()
                    .putInChain(toChainKey(stubName), Long.toString(stubId));
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier",
                "logStub, unhandled error.", t);
        }
    }

    @Override
    public final void logCost(String energyName, long energyTotalCost, String extParamA,
                              String extParamB) {
        try {
            if (energyName != null && energyName.contains("PHASE_SCAN_CODE_IND")) {
                // The total cost is stored as a decimal string, just as the stub id is in logStub.
                FullLinkApi.getInstance().putInChain(toChainKey(energyName),
                    Long.toString(energyTotalCost));

            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier",
                "logCost, unhandled error.", t);
        }
    }

    @Override
    public final void logBizInfo(String key, String value, String extParamA, String extParamB) {
        try {
            if (key != null && key.contains("PHASE_SCAN_CODE_IND")) {
                // The value is passed on unchanged. Only the key gets the prefix.
                FullLinkApi.getInstance().putInChain(toChainKey(key), value);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier",
                "logBizInfo, unhandled error.", t);
        }
    }

    @Override
    public final void logEnvInfo(String key, String value, String extParamA, String extParamB) {
        try {
            if (key != null && key.contains("PHASE_SCAN_CODE_IND")) {
                FullLinkApi.getInstance().putInChain(toChainKey(key), value);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier",
                "logEnvInfo, unhandled error.", t);
        }
    }

    @Override
    public final void setPageInfo(String pageName, FLPage flPage) {
        // A null page has no id to compare, so nothing is reported.
        if (flPage == null) {
            return;
        }

        try {
            // The flag makes this fire once per instance, so later home page visits are ignored.
            if (!homePageReported && "com.alipay.android.phone.home.widget.HomeWidgetGroup".equals(flPage.getPageId())) {
                HandlerFactory.a().b()
                    .post(new HomePageV2LinkIdRunnable(SystemClock.elapsedRealtime(), pageName));
                // The flag is set after the post, so if posting throws it stays false and the next
                // home page visit tries again.
                homePageReported = true;
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("FLink.FLV1DataCarrier",
                "setPageInfo, unhandled error.", t);
        }
    }
}
