package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/**
 * Notes the return to the foreground against the current point.
 */
public class GoToForegroundRunnable implements Runnable {
    private static final String TAG = "FLink.GoToForeground";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;

    public GoToForegroundRunnable(ChainPointWorker cPWorker, IFLLog log) {
        mCPWorker = cPWorker;
        mLog = log;
    }

    @Override
    public void run() {
        try {
            mLog.d(TAG, "foreground, current: " + mCPWorker.getCurrentPoint());
        } catch (Throwable t) {
            mLog.e(TAG, "GoToForegroundRunnable.run, unhandled error.", t);
        }
    }
}
