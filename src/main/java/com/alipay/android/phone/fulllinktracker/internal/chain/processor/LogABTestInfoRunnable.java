package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import java.util.List;
import java.util.Map;

/**
 * Resolves the AB-test names to their ids through the config provider and stores them on the cluster's point (or its stand-alone point).
 */
public class LogABTestInfoRunnable implements Runnable {
    private static final String TAG = "FLink.LogABTestInfo";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IFLConfigProvider mConfigProvider;
    private final IFLLog mLog;
    private final List<String> mAbNames;
    private final String mClusterId;
    private final long mTimestamp;

    public LogABTestInfoRunnable(ChainPointWorker cPWorker, StandaloneManager standaloneMgr, IFLConfigProvider configProvider, IFLLog log, List<String> abNames, String clusterId, long timestamp) {
        mCPWorker = cPWorker;
        mStandaloneMgr = standaloneMgr;
        mConfigProvider = configProvider;
        mLog = log;
        mAbNames = abNames;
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
            Map<String, String> ids = mConfigProvider.getAbTestIds(mAbNames);
            if (ids == null || ids.isEmpty()) {
                mLog.d(TAG, "no ab test ids for: " + mAbNames);
                return;
            }
            mLog.d(TAG, "put: " + point.putABTestInfo(ids) + ", " + ids);
        } catch (Throwable t) {
            mLog.e(TAG, "LogABTestInfoRunnable.run, unhandled error.", t);
        }
    }
}
