/*
 * Applies an FLPage's fields to the chain point for a link id, after first notifying any start-app
 * monitors. Merged points are skipped, and a missing point is logged. Monitors are called even for
 * back points (type 2), because that check comes after them. Page fields overwrite the point's
 * values only when they are non-empty, and a changed page id also rebuilds the refer id.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLStartAppMonitor;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.LinkedList;

public class SetPageInfoRunnable implements Runnable {
    // Tag
    private static final String TAG = "FLink.SetPageInfo";

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;

    private final String mLinkId;
    private final FLPage mPage;
    private final long mTimestamp;
    /**
     * May be null or empty, in which case no monitor is called.
     */
    private final LinkedList<IFLStartAppMonitor> mFLStartAppLogMonitors;


    /**
     *
     * @param chainPointMgr
     * @param log
     * @param FLStartAppLogMonitors
     *  将页面信息采集过程通过这些监听器传输出去
     * @param linkId
     * @param page
     * @param timestamp
     */
    public SetPageInfoRunnable(ChainPointWorker chainPointMgr, IFLLog log, LinkedList<IFLStartAppMonitor> FLStartAppLogMonitors,
                               String linkId, FLPage page, long timestamp) {
        this.mCPWorker = chainPointMgr;
        this.mLog = log;
        this.mLinkId = linkId;
        this.mPage = page;
        this.mTimestamp = timestamp;
        this.mFLStartAppLogMonitors = FLStartAppLogMonitors;
    }


    @Override
    public void run() {
        try {

            // A merged link id is ignored before any lookup, so neither the monitors nor the point
            // are touched.
            if (mCPWorker.isMergedPoint(mLinkId)) {
                return;
            }

            ChainPoint targetPoint = mCPWorker.obtainTargetPoint(mLinkId, mTimestamp);
            if (targetPoint == null) {
                mLog.w(TAG, "Can't find target chain point, linkId: " + mLinkId + ", timestamp: " + mTimestamp);
                return;
            }


            /*
             * 通知监听器页面信息
             */
            if (mFLStartAppLogMonitors != null && mFLStartAppLogMonitors.size() > 0) {
                // The app id falls back in order: the point's subBizId, then the point's appId,
                // then the page's subBizId. An empty subBizId with an appId of "A" gives "A".
                String appId = targetPoint.getSubBizId();
                if (TextUtils.isEmpty(appId)) {
                    appId = targetPoint.getAppId();
                }
                if (TextUtils.isEmpty(appId)) {
                    appId = mPage.getSubBizId();
                }

                // The point's existing page id is preferred, so monitors see the id from before
                // this run updates it.
                String pageId =  targetPoint.getPageId();
                if (TextUtils.isEmpty(pageId)) {
                    pageId = mPage.getPageId();
                }

                for (IFLStartAppMonitor monitor: mFLStartAppLogMonitors) {
                    mLog.d(TAG, "FLonFLMonitorLog: " + mPage);
                    // Each monitor gets the wall-clock time at notification, not mTimestamp.
                    monitor.onFLMonitorLog(appId, mPage.getSpmId(), pageId, System.currentTimeMillis());
                }

            }


            // The monitors have already been notified at this point; only the page fields are
            // withheld from back points.
            if (targetPoint.getType() == 2) {
                // 出现这种场景日志即可
                mLog.d(TAG, "Skip set page info because it is back point, pageInfo: " + mPage + ", timestamp: " + mTimestamp + ", data: " + targetPoint);
                return;
            }

            //如果页面id，前后不同，认为新进入的页面
            if (!TextUtils.isEmpty(mPage.getPageId()) && !mPage.getPageId().equals(targetPoint.getPageId())) {
                // Only a non-empty page id that differs from the stored one replaces it and
                // regenerates referId, as the page id plus "__" plus the absolute hash sum; a sum
                // of -42 for page "P" gives "P__42".
                targetPoint.setPageId(mPage.getPageId());
                // referId = pageId + "__" + |hash(worker) + hash(linkId)|
                targetPoint.setReferId(mPage.getPageId() + "__" + String.valueOf(Math.abs(
                        FLInternalUtil.hashCode(mCPWorker) + FLInternalUtil.hashCode(mLinkId))));
            }

            // This and each following field overwrite only when non-empty, so an empty page field
            // never clears a value already on the point.
            if (!TextUtils.isEmpty(mPage.getBizId())) {
                targetPoint.setBizId(mPage.getBizId());
            }

            if (!TextUtils.isEmpty(mPage.getSubBizId())) {
                targetPoint.setSubBizId(mPage.getSubBizId());
            }

            if (!TextUtils.isEmpty(mPage.getPageType())) {
                targetPoint.setPageType(mPage.getPageType());
            }

            if (!TextUtils.isEmpty(mPage.getContent())) {
                targetPoint.setContent(mPage.getContent());
            }


            if (!TextUtils.isEmpty(mPage.getSpmId())) {
                targetPoint.setSpmId(mPage.getSpmId());
            }

            mLog.d(TAG, "Set page info, data: " + targetPoint);
        } catch (Throwable t) { // Catch all exceptions.
            mLog.e(TAG, "Unhandled error.", t);
        }
    }
}
