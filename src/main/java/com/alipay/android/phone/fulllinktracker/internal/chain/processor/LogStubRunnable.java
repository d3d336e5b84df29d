package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

/**
 * Stores a timing stub on the cluster's point (or its stand-alone point) and, when native diagnosis is not loaded, hands it to diagnosis from here.
 */
public class LogStubRunnable implements Runnable {
    private static final String TAG = "FLink.LogStub";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLLog mLog;
    private final String mKey;
    private final long mStubTs;
    private final String mPageId;
    private final String mClusterId;
    private final long mTimestamp;
    private final boolean mImportant;
    private final boolean mDispatchDiagnosis;

    public LogStubRunnable(ChainPointWorker cPWorker, StandaloneManager standaloneMgr, IDiagnosisManager diagnosisMgr, IFLLog log, String key, long stubTs, String pageId, String clusterId, long timestamp, boolean important, boolean dispatchDiagnosis) {
        mCPWorker = cPWorker;
        mStandaloneMgr = standaloneMgr;
        mDiagnosisMgr = diagnosisMgr;
        mLog = log;
        mKey = key;
        mStubTs = stubTs;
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
            boolean put = point.putStub(mKey, mStubTs, mImportant);
            mLog.d(TAG, "put: " + put + ", " + mKey + ": " + mStubTs + ", clusterId: " + mClusterId);
            if (mDispatchDiagnosis) {
                mDiagnosisMgr.dispatchPerformanceEvent(6, mClusterId, mKey, mStubTs);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "LogStubRunnable.run, unhandled error.", t);
        }
    }
}
