/*
 * Wraps a Callable and deploys the back trace captured at construction around each call. It then
 * undeploys that trace with the record that deploy returned.
 */
package com.alipay.android.phone.fulllinktracker.api.backtrace.unit;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

import java.util.concurrent.Callable;

public final class FLBTCallable<V> implements IFLBTSupport, Callable<V> {

    private final Callable<V> mWrapper;
    private FLBackTrace mBackTrace;

    public FLBTCallable(Callable<V> args) {
        mWrapper = args;
        // autoCreateBackTrace is called on the constructing thread, not when call runs.
        // refreshFLBackTrace can replace the result before then.
        mBackTrace = FullLinkSdk.getBackTraceApi().autoCreateBackTrace();
    }

    @Override
    public final V call() throws Exception {
        final IFLBackTraceApi backTraceApi = FullLinkSdk.getBackTraceApi();
        FLBackTrace record = backTraceApi.deployTraceData(mBackTrace);
        try {
            return mWrapper.call();
        } finally {
            backTraceApi.undeployTraceData(record);
        }
    }

    @Override
    public final void refreshFLBackTrace(FLBackTrace backTrace) {
        mBackTrace = backTrace;
    }
}
