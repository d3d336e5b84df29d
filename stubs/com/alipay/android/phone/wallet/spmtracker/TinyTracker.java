package com.alipay.android.phone.wallet.spmtracker;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * Stand-in for the spm tracker's mini-app side: page params are kept for the mini-app's own
 * reports, which go to the trace log here.
 */
public final class TinyTracker {
    private static volatile String pageParams;

    private TinyTracker() {
    }

    public static void setPageParams(String params, int tracestep) {
        pageParams = params;
        LoggerFactory.getTraceLogger().info("TinyTracker", "setPageParams " + params + " step=" + tracestep);
    }
}
