package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.debug.DebugWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

/**
 * Marks the current point as having gone to the background, reports the chain up to it and, in debug, dumps the chain.
 */
public class GoToBackgroundRunnable implements Runnable {
    private static final String TAG = "FLink.GoToBackground";

    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final IFLLog mLog;
    private final DebugWorker mDebugWorker;

    public GoToBackgroundRunnable(ChainPointWorker cPWorker, LogManager logMgr, IFLLog log, DebugWorker debugWorker) {
        mCPWorker = cPWorker;
        mLogMgr = logMgr;
        mLog = log;
        mDebugWorker = debugWorker;
    }

    @Override
    public void run() {
        try {
            ChainPoint point = mCPWorker.getCurrentPoint();
            if (point != null) {
                point.setEnterBackground(true);
                mLogMgr.triggerLogNode(point, true);
            }
            mDebugWorker.dumpChain(mCPWorker);
        } catch (Throwable t) {
            mLog.e(TAG, "GoToBackgroundRunnable.run, unhandled error.", t);
        }
    }
}
