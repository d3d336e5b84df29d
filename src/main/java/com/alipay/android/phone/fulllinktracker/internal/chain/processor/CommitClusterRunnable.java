package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

/** Reports what was logged for a cluster without a page (alone, or with the full link). */
public class CommitClusterRunnable implements Runnable {
    private static final String TAG = "FLink.CommitCluster";

    private final StandaloneManager mStandaloneMgr;
    private final IFLLog mLog;
    private final String mBizCode;
    private final String mClusterId;
    private final boolean mWithFullLink;
    private final String mImportant;

    public CommitClusterRunnable(StandaloneManager standaloneMgr, IFLLog log, String bizCode, String clusterId,
                                 boolean withFullLink, String important) {
        mStandaloneMgr = standaloneMgr;
        mLog = log;
        mBizCode = bizCode;
        mClusterId = clusterId;
        mWithFullLink = withFullLink;
        mImportant = important;
    }

    @Override
    public void run() {
        try {
            mStandaloneMgr.commit(mBizCode, mClusterId, mWithFullLink, mImportant);
        } catch (Throwable t) {
            mLog.e(TAG, "CommitClusterRunnable.run, unhandled error.", t);
        }
    }
}
