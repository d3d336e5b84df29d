package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/**
 * Stores one diagnosis module's finding on the chain point of its link, keyed by module id and
 * source ("diagnosisId||sourceId").
 */
public class LogDiagnosisRunnable implements Runnable {
    private static final String TAG = "FLink.LogDiagnosis";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;
    private final String mSourceId;
    private final String mLinkCode;
    private final String mDiagnosisId;
    private final String mResult;
    private final long mTimestamp;

    public LogDiagnosisRunnable(ChainPointWorker cpWorker, IFLLog log, String sourceId, String linkCode,
                                String diagnosisId, String result, long timestamp) {
        mCPWorker = cpWorker;
        mLog = log;
        mSourceId = sourceId;
        mLinkCode = linkCode;
        mDiagnosisId = diagnosisId;
        mResult = result;
        mTimestamp = timestamp;
    }

    protected String result() {
        return mResult;
    }

    @Override
    public void run() {
        try {
            ChainPoint point = mCPWorker.obtainTargetPoint(mLinkCode, mTimestamp);
            if (point == null) {
                mLog.d(TAG, "no point for link " + mLinkCode + ", diagnosis " + mDiagnosisId + " dropped");
                return;
            }
            point.putDiagnosis(mDiagnosisId, mSourceId, result());
        } catch (Throwable t) {
            mLog.e(TAG, "LogDiagnosisRunnable.run, unhandled error.", t);
        }
    }
}
