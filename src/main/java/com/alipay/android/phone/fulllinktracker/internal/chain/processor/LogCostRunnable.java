package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

/**
 * Stores a cost begin (2), end (3) or bare duration (4) on the cluster's point (or its stand-alone point); when native diagnosis is not loaded, hands it to diagnosis from here.
 */
public class LogCostRunnable implements Runnable {
    private static final String TAG = "FLink.LogCost";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLLog mLog;
    private final String mKey;
    private final long mCostTs;
    private final int mCostState;
    private final String mPageId;
    private final String mClusterId;
    private final long mTimestamp;
    private final boolean mImportant;
    private final boolean mDispatchDiagnosis;

    public LogCostRunnable(ChainPointWorker cPWorker, StandaloneManager standaloneMgr, IDiagnosisManager diagnosisMgr, IFLLog log, String key, long costTs, int costState, String pageId, String clusterId, long timestamp, boolean important, boolean dispatchDiagnosis) {
        mCPWorker = cPWorker;
        mStandaloneMgr = standaloneMgr;
        mDiagnosisMgr = diagnosisMgr;
        mLog = log;
        mKey = key;
        mCostTs = costTs;
        mCostState = costState;
        mPageId = pageId;
        mClusterId = clusterId;
        mTimestamp = timestamp;
        mImportant = important;
        mDispatchDiagnosis = dispatchDiagnosis;
    }

    @Override
    public void run() {
        try {
            ChainPoint point = mCPWorker.obtainTargetPoint(mClusterId, mTimestamp);
            if (point == null || point.getType() == StandaloneManager.TYPE_STANDALONE) {
                point = mStandaloneMgr.obtainPoint(mClusterId, mTimestamp);
            }
            if (point == null) {
                mLog.d(TAG, "no point, clusterId: " + mClusterId);
                return;
            }
            boolean put = point.putCost(mKey, mCostState, mCostTs, mImportant);
            mLog.d(TAG, "put: " + put + ", " + mKey + "(" + mCostState + "): " + mCostTs + ", clusterId: " + mClusterId);
            if (mDispatchDiagnosis) {
                int event = mCostState == 2 ? 8 : mCostState == 3 ? 9 : 7;
                mDiagnosisMgr.dispatchPerformanceEvent(event, mClusterId, mKey, mCostTs);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "LogCostRunnable.run, unhandled error.", t);
        }
    }
}
