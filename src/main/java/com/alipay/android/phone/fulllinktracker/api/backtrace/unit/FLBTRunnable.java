/*
 * Wraps a Runnable, capturing a back trace when constructed and deploying it only for the duration
 * of run. The undeploy sits in a finally block.
 */
package com.alipay.android.phone.fulllinktracker.api.backtrace.unit;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

public final class FLBTRunnable implements IFLBTSupport, Runnable {

    private final Runnable mWrapper;
    private FLBackTrace mBackTrace;

    public FLBTRunnable(Runnable r) {
        mWrapper = r;
        // This is called on the thread that builds the wrapper, not on the thread that later calls
        // run. refreshFLBackTrace may overwrite it in between.
        mBackTrace = FullLinkSdk.getBackTraceApi().autoCreateBackTrace();
    }

    @Override
    public final void run() {
        final IFLBackTraceApi backTraceApi = FullLinkSdk.getBackTraceApi();
        FLBackTrace record = backTraceApi.deployTraceData(mBackTrace);
        try {
            mWrapper.run();
        } finally {
            backTraceApi.undeployTraceData(record);
        }
    }

    @Override
    public final void refreshFLBackTrace(FLBackTrace backTrace) {
        mBackTrace = backTrace;
    }
}
