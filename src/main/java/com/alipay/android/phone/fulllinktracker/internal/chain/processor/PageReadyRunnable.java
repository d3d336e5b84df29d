/*
 * Marks the chain point for a cluster id as page-ready and keeps only the strongest report.
 * Merged, missing and back points are skipped. A report is also skipped when its priority is not
 * above the stored one or its timestamp is older than the stored ready time. When a report is
 * accepted, types 1 and 5 become 0, the ready time and priority are stored, and an optional
 * callback runs on the point. The point is then marked log-finished; if it carries a session id,
 * that session is marked ended and its funnel timeout is cancelled.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;

public class PageReadyRunnable implements Runnable {
    // Tag
    private static final String TAG = "FLink.PageReady";

    // Interfaces
    public static interface AfterComplete<T> {
        /**
         * Receives the accepted point after its ready fields are set and before logFinish is
         * marked; the returned string only goes into the debug log.
         */
        public String apply(T arg);
    }

    private final ChainPointWorker mCPWorker;
    private final IFLLog mLog;

    private final String mClusterId;
    /**
     * A higher value wins: a report must be strictly greater than the point's stored priority.
     */
    private final int mPriority; //优先级
    private final long mTimestamp; //时间戳
    private final AfterComplete<ChainPoint> mAfterCompeleteClosure;


    public PageReadyRunnable(ChainPointWorker chainPointMgr, IFLLog log,
                             String clusterId, int priority, long timestamp, AfterComplete<ChainPoint> afterCompeleteClosure) {
        this.mCPWorker = chainPointMgr;
        this.mLog = log;
        this.mClusterId = clusterId;
        this.mPriority = priority;
        this.mTimestamp = timestamp;
        this.mAfterCompeleteClosure = afterCompeleteClosure;
    }


    @Override
    public void run() {
        try {
            if (mCPWorker.isMergedPoint(mClusterId)) {
                return;
            }

            ChainPoint chainPoint = mCPWorker.obtainTargetPoint(mClusterId, mTimestamp);
            if (chainPoint == null) {
                mLog.d(TAG, "PageReadyRunnable, invalid clusterId, clusterId: " + mClusterId + ", priority: "
                        + mPriority + ", timestamp: " + mTimestamp);
                return;
            }

            if (chainPoint.getType() == 2) {
                // 出现这种场景日志即可
                mLog.d(TAG, "PageReadyRunnable, skip record, back point, clusterId: " + mClusterId
                        + ", priority: " + mPriority + ", timestamp: " + mTimestamp
                        + ", data: " + chainPoint);
                return;
            }

            // Example: with a stored priority of 2, an incoming 2 is skipped and an incoming 3 is
            // accepted, so the first report at a given priority sticks.
            if (chainPoint.getPageReadyPriority() >= mPriority) {
                mLog.w(TAG, "PageReadyRunnable, skip record, priority < " + chainPoint.getPageReadyPriority()
                        + ", clusterId: " + mClusterId + ", priority: " + mPriority + ", timestamp: " + mTimestamp);
                return;
            }

            // Equal timestamps pass. Both checks apply, so a higher priority carrying an older
            // timestamp is still dropped.
            if (chainPoint.getPageReadyTimestamp() > mTimestamp) {
                mLog.w(TAG, "PageReadyRunnable, skip record, timestamp < " + chainPoint.getPageReadyTimestamp()
                        + ", clusterId: " + mClusterId + ", priority: " + mPriority + ", timestamp: " + mTimestamp);
                return;
            }

            // Update chain point page type.
            if (chainPoint.getType() == 1
                    || chainPoint.getType() == 5) {
                chainPoint.setType(0);
            }

            // Mark page ready.
            chainPoint.setPageReadyTimestamp(mTimestamp);
            chainPoint.setPageReadyPriority(mPriority);

            // After complete.
            String extraMsg = null;
            if (mAfterCompeleteClosure != null) {
                extraMsg = mAfterCompeleteClosure.apply(chainPoint);
            }

            // This is set after the callback, so the callback still sees the point before the
            // finish mark.
            chainPoint.setLogFinish("1"); // 标记日志结束
            String sessionId = chainPoint.getSessionId();
            if (!TextUtils.isEmpty(sessionId)) {
                // Ending the session cancels any funnel timeout that triggerTimeout started for
                // this same id.
                chainPoint.setSessionEnd(true);
                // Clear session timeout task on pageReady.
                FLFunnel.getInstance().cancelTimeout(sessionId);
            }

            // previewCost is ready time minus page start time; a start of 1000 and a ready time of
            // 1350 give 350.
            mLog.d(TAG, "PageReadyRunnable, pageReady recorded, previewCost: "
                    + (chainPoint.getPageReadyTimestamp() - chainPoint.getPageStartTimestamp()) + ", extraMsg: " + extraMsg + ", data: " + chainPoint);

        } catch (Throwable t) { // Catch all exceptions.
            mLog.e(TAG, "PageReadyRunnable.run, unhandled error.", t);
        }
    }
}
