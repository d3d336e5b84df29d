package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLFlushCallback;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * Reports the chain up to the current point at once and flushes the log store.
 */
public class ForceFlushRunnable implements Runnable {
    private static final String TAG = "FLink.ForceFlush";

    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final FLFlushCallback mCallback;
    private final IFLLog mLog;

    public ForceFlushRunnable(ChainPointWorker cPWorker, LogManager logMgr, FLFlushCallback callback, IFLLog log) {
        mCPWorker = cPWorker;
        mLogMgr = logMgr;
        mCallback = callback;
        mLog = log;
    }

    @Override
    public void run() {
        try {
            mLogMgr.forceFlush(mCPWorker.getCurrentPoint(), mCallback);
        } catch (Throwable t) {
            mLog.e(TAG, "ForceFlushRunnable.run, unhandled error.", t);
        }
    }
}
