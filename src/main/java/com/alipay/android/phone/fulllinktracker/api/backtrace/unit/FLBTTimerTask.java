/*
 * A TimerTask that forwards run to another TimerTask while deploying the back trace captured at
 * construction. Only run is forwarded, so calling cancel or scheduledExecutionTime on this object
 * does not touch the wrapped task.
 */
package com.alipay.android.phone.fulllinktracker.api.backtrace.unit;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

import java.util.TimerTask;

public final class FLBTTimerTask extends TimerTask implements IFLBTSupport {

    private final TimerTask mWrapper;
    private FLBackTrace mBackTrace;

    public FLBTTimerTask(TimerTask tt) {
        mWrapper = tt;
        mBackTrace = FullLinkSdk.getBackTraceApi().autoCreateBackTrace();
    }

    @Override
    public final void run() {
        final IFLBackTraceApi backTraceApi = FullLinkSdk.getBackTraceApi();
        // The record returned here reaches undeployTraceData even if the wrapped run throws.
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
