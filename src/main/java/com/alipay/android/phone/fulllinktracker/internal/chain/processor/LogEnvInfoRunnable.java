package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

/**
 * Stores one environment key/value on the cluster's point (or its stand-alone point); an important value replaces an earlier one.
 */
public class LogEnvInfoRunnable implements Runnable {
    private static final String TAG = "FLink.LogEnvInfo";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IFLLog mLog;
    private final String mKey;
    private final String mValue;
    private final String mPageId;
    private final String mClusterId;
    private final long mTimestamp;
    private final boolean mImportant;

    public LogEnvInfoRunnable(ChainPointWorker cPWorker, StandaloneManager standaloneMgr, IFLLog log, String key, String value, String pageId, String clusterId, long timestamp, boolean important) {
        mCPWorker = cPWorker;
        mStandaloneMgr = standaloneMgr;
        mLog = log;
        mKey = key;
        mValue = value;
        mPageId = pageId;
        mClusterId = clusterId;
        mTimestamp = timestamp;
        mImportant = important;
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
            mLog.d(TAG, "put: " + point.putEnvInfo(mKey, mValue, mImportant) + ", " + mKey + ": " + mValue);
        } catch (Throwable t) {
            mLog.e(TAG, "LogEnvInfoRunnable.run, unhandled error.", t);
        }
    }
}
