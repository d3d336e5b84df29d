package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;

/**
 * Ends the waiting of the page's session: the timeout is cancelled and the point no longer waits.
 */
public class CancelSessionTimeoutRunnable implements Runnable {
    private static final String TAG = "FLink.CancelSessionTimeout";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;
    private final String mPageId;
    private final String mSessionId;
    private final long mTimestamp;

    public CancelSessionTimeoutRunnable(ChainPointWorker cPWorker, IFLLog log, String pageId, String sessionId, long timestamp) {
        mCPWorker = cPWorker;
        mLog = log;
        mPageId = pageId;
        mSessionId = sessionId;
        mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            FLFunnel.getInstance().cancelTimeout(mSessionId);
            ChainPoint point = mCPWorker.obtainTargetPoint(mPageId, mTimestamp);
            if (point != null && TextUtils.equals(mSessionId, point.getSessionId())) {
                point.setWaitSession(false);
            }
            mLog.d(TAG, "cancelled, pageId: " + mPageId + ", sessionId: " + mSessionId);
        } catch (Throwable t) {
            mLog.e(TAG, "CancelSessionTimeoutRunnable.run, unhandled error.", t);
        }
    }
}
