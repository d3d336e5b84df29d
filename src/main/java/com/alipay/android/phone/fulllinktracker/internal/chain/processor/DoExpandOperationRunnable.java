package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/** Runs an operation on the chain point of a cluster (skipping merged points) and logs its answer. */
public class DoExpandOperationRunnable implements Runnable {
    private static final String TAG = "FLink.DoExpandOperation";

    public interface Function<T> {
        String apply(T arg);
    }

    private final ChainPointWorker mCPWorker;
    private final Function<ChainPoint> mFunction;
    private final IFLLog mLog;
    private final String mClusterId;
    private final long mTimestamp;

    public DoExpandOperationRunnable(ChainPointWorker cpWorker, Function<ChainPoint> function, IFLLog log,
                                     String clusterId, long timestamp) {
        mCPWorker = cpWorker;
        mFunction = function;
        mLog = log;
        mClusterId = clusterId;
        mTimestamp = timestamp;
    }

    @Override
    public void run() {
        try {
            if (mCPWorker.isMergedPoint(mClusterId)) {
                return;
            }
            ChainPoint point = mCPWorker.obtainTargetPoint(mClusterId, mTimestamp);
            if (point == null) {
                mLog.d(TAG, "invalid clusterId: " + mClusterId + ", timestamp: " + mTimestamp);
                return;
            }
            mLog.d(TAG, "clusterId: " + mClusterId + ", " + mFunction.apply(point));
        } catch (Throwable t) {
            mLog.e(TAG, "DoExpandOperationRunnable.run, unhandled error.", t);
        }
    }
}
