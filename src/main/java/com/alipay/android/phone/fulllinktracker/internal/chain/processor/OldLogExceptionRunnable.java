package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

/**
 * Stores an exception (key and level) on the cluster's point (or its stand-alone point); a non-zero flag reports that point at once.
 */
public class OldLogExceptionRunnable implements Runnable {
    private static final String TAG = "FLink.OldLogException";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final LogManager mLogMgr;
    private final IFLLog mLog;
    private final String mKey;
    private final String mLevel;
    private final int mFlag;
    private final String mPageId;
    private final String mClusterId;
    private final long mTimestamp;

    public OldLogExceptionRunnable(ChainPointWorker cPWorker, StandaloneManager standaloneMgr, LogManager logMgr, IFLLog log, String key, String level, int flag, String pageId, String clusterId, long timestamp) {
        mCPWorker = cPWorker;
        mStandaloneMgr = standaloneMgr;
        mLogMgr = logMgr;
        mLog = log;
        mKey = key;
        mLevel = level;
        mFlag = flag;
        mPageId = pageId;
        mClusterId = clusterId;
        mTimestamp = timestamp;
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
            boolean put = point.putException(mKey, mLevel);
            mLog.d(TAG, "put: " + put + ", " + mKey + ": " + mLevel + ", flag: " + mFlag);
            if (put && mFlag != 0) {
                mLogMgr.triggerForceLogSingleNode(point);
            }
        } catch (Throwable t) {
            mLog.e(TAG, "OldLogExceptionRunnable.run, unhandled error.", t);
        }
    }
}
