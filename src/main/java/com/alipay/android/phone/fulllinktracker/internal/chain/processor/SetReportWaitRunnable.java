package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/**
 * Tells the cluster's point whether its report has to wait (for example until a batch comes).
 */
public class SetReportWaitRunnable implements Runnable {
    private static final String TAG = "FLink.SetReportWait";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;
    private final boolean mReportWait;
    private final String mClusterId;
    private final long mTimestamp;

    public SetReportWaitRunnable(ChainPointWorker cPWorker, IFLLog log, boolean reportWait, String clusterId, long timestamp) {
        mCPWorker = cPWorker;
        mLog = log;
        mReportWait = reportWait;
        mClusterId = clusterId;
        mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            ChainPoint point = mCPWorker.obtainTargetPoint(mClusterId, mTimestamp);
            if (point == null) {
                mLog.d(TAG, "no point, clusterId: " + mClusterId);
                return;
            }
            point.setNeedWait(mReportWait);
        } catch (Throwable t) {
            mLog.e(TAG, "SetReportWaitRunnable.run, unhandled error.", t);
        }
    }
}
