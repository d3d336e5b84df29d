package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import java.util.Map;

/**
 * Adds a set of business key/values that may repeat to the cluster's point (or its stand-alone point).
 */
public class LogRepeatableBizInfoRunnable implements Runnable {
    private static final String TAG = "FLink.LogRepeatableBizInfo";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IFLLog mLog;
    private final Map<String, String> mKvMap;
    private final String mPageId;
    private final String mClusterId;
    private final long mTimestamp;

    public LogRepeatableBizInfoRunnable(ChainPointWorker cPWorker, StandaloneManager standaloneMgr, IFLLog log, Map<String, String> kvMap, String pageId, String clusterId, long timestamp) {
        mCPWorker = cPWorker;
        mStandaloneMgr = standaloneMgr;
        mLog = log;
        mKvMap = kvMap;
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
            mLog.d(TAG, "put: " + point.putRepeatableBizInfo(mKvMap) + ", clusterId: " + mClusterId);
        } catch (Throwable t) {
            mLog.e(TAG, "LogRepeatableBizInfoRunnable.run, unhandled error.", t);
        }
    }
}
