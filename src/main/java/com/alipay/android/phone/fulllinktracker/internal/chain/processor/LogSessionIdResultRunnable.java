package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;

/**
 * Writes the result of a business session (success or failure of its event) to the SDK log.
 */
public class LogSessionIdResultRunnable implements Runnable {
    private static final String TAG = "FLink.LogSessionIdResult";

    private final IFLLog mLog;
    private final String mBizCode;
    private final String mEventTag;
    private final boolean mSuccess;

    public LogSessionIdResultRunnable(IFLLog log, String bizCode, String eventTag, boolean success) {
        mLog = log;
        mBizCode = bizCode;
        mEventTag = eventTag;
        mSuccess = success;
    }

    @Override
    public void run() {
        try {
            mLog.d(TAG, "session result, bizCode: " + mBizCode + ", eventTag: " + mEventTag + ", success: " + mSuccess);
        } catch (Throwable t) {
            mLog.e(TAG, "LogSessionIdResultRunnable.run, unhandled error.", t);
        }
    }
}
