package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;

import java.util.List;
import java.util.Map;

/**
 * Applies every entry of a committed batch, in order, to the point of its cluster (or page), or to
 * the stand-alone point when there is none. Entry types as FLBatch numbers them.
 */
public class BatchRunnable implements Runnable {
    private static final String TAG = "FLink.Batch";

    private final ChainPointWorker mCPWorker;
    private final StandaloneManager mStandaloneMgr;
    private final IFLConfigProvider mConfigProvider;
    private final IFLLog mLog;
    private final FLBatch mBatch;
    private final long mTimestamp;

    public BatchRunnable(ChainPointWorker cpWorker, StandaloneManager standaloneMgr, IFLConfigProvider configProvider,
                         IFLLog log, FLBatch batch, long timestamp) {
        mCPWorker = cpWorker;
        mStandaloneMgr = standaloneMgr;
        mConfigProvider = configProvider;
        mLog = log;
        mBatch = batch;
        mTimestamp = timestamp;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            String clusterId = TextUtils.isEmpty(mBatch.getClusterId()) ? mBatch.getPageId() : mBatch.getClusterId();
            ChainPoint point = mCPWorker.obtainTargetPoint(clusterId, mTimestamp);
            if (point == null || point.getType() == StandaloneManager.TYPE_STANDALONE) {
                point = mStandaloneMgr.obtainPoint(clusterId, mTimestamp);
            }
            if (point == null) {
                mLog.d(TAG, "no point, clusterId: " + clusterId);
                return;
            }
            int count = 0;
            for (FLBatch.Node<String, Object> node : mBatch.getData()) {
                boolean put;
                switch (node.type) {
                    case 0:
                        put = point.putStub(node.k, (Long) node.v, false);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        put = point.putCost(node.k, node.type, (Long) node.v, false);
                        break;
                    case 5:
                        put = point.putException(node.k, (String) node.v);
                        break;
                    case 6:
                        put = point.putBizInfo(node.k, (String) node.v, false);
                        break;
                    case 7:
                        put = point.putRepeatableBizInfo((Map<String, String>) node.v);
                        break;
                    case 8:
                        put = point.putEnvInfo(node.k, (String) node.v, false);
                        break;
                    case 9:
                        Map<String, String> ids = mConfigProvider.getAbTestIds((List<String>) node.v);
                        put = ids != null && !ids.isEmpty() && point.putABTestInfo(ids);
                        break;
                    default:
                        put = false;
                }
                if (put) {
                    count++;
                }
            }
            mLog.d(TAG, "batch of " + mBatch.getData().size() + ", put: " + count + ", clusterId: " + clusterId);
        } catch (Throwable t) {
            mLog.e(TAG, "BatchRunnable.run, unhandled error.", t);
        }
    }
}
