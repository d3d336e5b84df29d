package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;

/**
 * Gives the page's point the session id (if it has none), marks it waiting for the session end and starts the session timeout.
 */
public class TriggerSessionIdTimeoutRunnable implements Runnable {
    private static final String TAG = "FLink.TriggerSessionIdTimeout";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;
    private final String mPageId;
    private final String mSessionId;
    private final long mTimestamp;

    public TriggerSessionIdTimeoutRunnable(ChainPointWorker cPWorker, IFLLog log, String pageId, String sessionId, long timestamp) {
        mCPWorker = cPWorker;
        mLog = log;
        mPageId = pageId;
        mSessionId = sessionId;
        mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            ChainPoint point = mCPWorker.obtainTargetPoint(mPageId, mTimestamp);
            if (point == null) {
                mLog.d(TAG, "no point, pageId: " + mPageId + ", sessionId: " + mSessionId);
                return;
            }
            point.setSessionId(mSessionId);
            point.setWaitSession(true);
            FLFunnel.getInstance().triggerTimeout(mSessionId);
        } catch (Throwable t) {
            mLog.e(TAG, "TriggerSessionIdTimeoutRunnable.run, unhandled error.", t);
        }
    }
}
