/*
 * Records the start of a parasitic page (type 3) whose host is identified by mHostLinkId. After
 * the same optional config refresh and merged-link check as a normal page start, it picks one of
 * three paths. A current type 1 or 5 point for this page is flipped to type 3 in place. A current
 * point that is the host page is copied into a new type 3 point, registered as merged into this
 * link, and removed. In every other case a fresh type 3 point is appended. isReportNew decides
 * whether the new point's node and skip-link reports start out as pending or as already done.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

public class StartNewParasiticPageRunnable implements Runnable {

    private final static String TAG = "FLink.StartNewParaPage";

    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLConfigProvider mCfgProvider;
    private final IFLLog mLog;
    private final boolean isAllowFetchCfg;

    private final String mHostLinkId;
    private final String mLinkId;
    private final Bundle mParams;
    private final long mTimestamp;
    /**
     * Stored inverted in the reported flags: true leaves them false so the point gets reported,
     * and false marks them as already reported.
     */
    private final boolean isReportNew;

    public StartNewParasiticPageRunnable(ChainPointWorker cpWorker, LogManager logMgr,
                                         IDiagnosisManager diagnosisMgr,
                                         IFLConfigProvider cfgProvider, IFLLog loggerProxy,
                                         boolean isAllowFetchCfg, String hostLinkId,
                                         String linkId, Bundle params, long currentTimeStamp,
                                         boolean isReportNew) {
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mCfgProvider = cfgProvider;
        mLog = loggerProxy;
        this.isAllowFetchCfg = isAllowFetchCfg;

        mHostLinkId = hostLinkId;
        mLinkId = linkId;
        mParams = params;
        mTimestamp = currentTimeStamp;
        this.isReportNew = isReportNew;
    }

    @Override
    public void run() {
        try {
            if (isAllowFetchCfg && mCfgProvider.shouldFetchFLConfigByDefault()) {
                FLConfig cfg = mCfgProvider.fetchFLConfigByDefault();
                if (null != cfg) {
                    mLogMgr.updateConfig(cfg);
                    mDiagnosisMgr.updateConfig(cfg);
                    FLConfigHolder.getInstance().updateConfig(cfg);
                }
            }

            if (mCPWorker.isMergedPoint(mLinkId)) return;

            doStartNewParasiticPage();
        } catch (Throwable e) {
            mLog.e(TAG, "Unhandled error.", e);
        }
    }

    private void doStartNewParasiticPage() {
        ChainPoint newPointData;
        ChainPoint currentPoint;
        boolean isNeedMergePoint = false;

        currentPoint = mCPWorker.getCurrentPoint();
        if (null != currentPoint) {
            if (mLinkId.equals(currentPoint.getLinkId())) {
                // A type 1 or 5 point for this page is turned back into a parasitic page point
                if (1 == currentPoint.getType()
                    || 5 == currentPoint.getType()) {
                    currentPoint.setType(3);
                    // The reported flags follow isReportNew here as well, unlike the normal-page
                    // path, which always clears them.
                    currentPoint.setNodeReported(!isReportNew);
                    currentPoint.setSkipLinkReported(!isReportNew);
                    mLogMgr.recycleGarbage();
                    mLogMgr.triggerLogNode(currentPoint.getPrevPoint(), false);
                    currentPoint.setPageStartTimestamp(mTimestamp);
                    currentPoint.setPageReadyTimestamp(0L);
                    currentPoint.setPageReadyPriority(0);
                    mLog.d(TAG, "Start new parasitic chain point from existed point, data: "
                                + currentPoint);
                }
                // Returns for any current point with this link id, so a type 0 or 3 point for this
                // page stays untouched, and no params are applied, unlike StartNewPageRunnable.
                return;
            } else if (2 == currentPoint.getType()
                       && currentPoint.getLinkId().equals(mHostLinkId)) {
                // The current point is the host page, so it gets merged into the parasitic page
                isNeedMergePoint = true;
            } else if (0 == currentPoint.getType()
                       || 1 == currentPoint.getType()) {
                // Type 0 or 1 points are merged only when they belong to the host. Other types,
                // and other link ids, fall through to a fresh point.
                isNeedMergePoint = currentPoint.getLinkId().equals(mHostLinkId);
            }
        }

        if (isNeedMergePoint) {
            // The copy keeps the host's data under type 3. Links are cleared so appendChainPoint
            // sets them, and shadow-start and ready fields are reset. The link id is replaced only
            // below, so the log line reads "host -> this link".
            newPointData = currentPoint.copy(3);
            newPointData.setPrevPoint(null);
            newPointData.setNextPoint(null);
            newPointData.setShadowStartTimestamp(0L);
            newPointData.setPageReadyTimestamp(0L);
            newPointData.setPageReadyPriority(0);
            mLog.d(TAG, "Merge and delete a chain point, " + newPointData.getLinkId() + " -> "
                        + mLinkId + " data: " + currentPoint);
            // The host link id is registered with the worker against this link id in its merged
            // records, which the isMergedPoint checks consult.
            mCPWorker.appendMergedPoint(currentPoint.getLinkId(), mLinkId);
            // As in the normal-page fix-up, the last-reported pointer moves to the host's
            // predecessor before the host point is removed.
            mLogMgr.setLastReportedPtr(currentPoint, currentPoint.getPrevPoint());
            mCPWorker.removeChainPoint(currentPoint);
        } else {
            newPointData = ChainPoint.obtain(3);
        }

        newPointData.setPageStartTimestamp(mTimestamp);
        newPointData.setLinkId(mLinkId);
        // The host link id is stored as the type-spec param, which StartNewPageRunnable compares
        // with its own link id to detect a hosted parasitic page.
        newPointData.setTypeSpecParam(mHostLinkId);
        newPointData.setNodeReported(!isReportNew);
        newPointData.setSkipLinkReported(!isReportNew);

        String appId = null;
        Bundle startParams = null;
        Bundle sceneParams = null;
        if (null != mParams) {
            appId = mParams.getString("appId");
            startParams = mParams.getBundle("startParams");
            sceneParams = mParams.getBundle("sceneParams");
        }
        if (!TextUtils.isEmpty(appId)) {
            newPointData.setAppId(appId);
        }
        FLInternalUtil.fillEnvInfo(newPointData, startParams, sceneParams);
        // Same recycle, append, notify and log order as a normal page start, logging the node
        // linked before this one.
        mLogMgr.recycleGarbage();
        mCPWorker.appendChainPoint(newPointData);
        mCPWorker.onNewPage(newPointData);
        mLogMgr.triggerLogNode(newPointData.getPrevPoint(), false);
        mLog.d(TAG, "Start new parasitic chain point, data: " + newPointData);
    }
}
