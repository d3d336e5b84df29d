/*
 * A Handler that, for each dispatched message, deploys the back trace carried by that message and
 * runs the normal Handler dispatch to the callback or handleMessage. It then undeploys the trace.
 */
package com.alipay.android.phone.fulllinktracker.api.backtrace.unit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

public final class FLBTHandler extends Handler {

    public FLBTHandler() {
        super();
    }

    public FLBTHandler(Handler.Callback callback) {
        super(callback);
    }

    public FLBTHandler(Looper looper) {
        super(looper);
    }

    public FLBTHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        final IFLBackTraceApi backTraceApi = FullLinkSdk.getBackTraceApi();
        // The trace comes from the message through unwrapperFromMessage, not from this handler, so
        // different messages on one handler can carry different traces.
        FLBackTrace record = backTraceApi.deployTraceData(backTraceApi.unwrapperFromMessage(msg));
        try {
            super.dispatchMessage(msg);
        } finally {
            backTraceApi.undeployTraceData(record);
        }
    }
}
