/*
 * Handles a jump back to a named earlier page rather than the immediate previous one. It does
 * nothing for merged link ids, an empty chain, or when the named page is already current. The
 * target is looked up through the worker by link id. As in StartPageBackRunnable, it appends a
 * type 2 copy of the target whose refer point continues the back walk, then logs the page being
 * left.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

public class StartPageBackToRunnable implements Runnable {

    private final static String TAG = "FLink.StartPageBackTo";

    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final IFLLog mLog;

    private final String mLinkId;

    public StartPageBackToRunnable(ChainPointWorker cpWorker, LogManager logMgr,
                                   IFLLog loggerProxy, String linkId) {
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mLog = loggerProxy;
        mLinkId = linkId;
    }

    @Override
    public void run() {
        try {
            // This check runs before the current point is read, so merged ids are skipped even
            // when the chain is empty.
            if (mCPWorker.isMergedPoint(mLinkId)) {
                mLog.d(TAG, "Skip merge chain point, linkId: " + mLinkId);
                return;
            }

            ChainPoint currentChainPoint = mCPWorker.getCurrentPoint();
            if (null == currentChainPoint) {
                mLog.e(TAG, "Can't find current chain point");
                return;
            }

            // Already on the target page, so nothing is appended or logged.
            if (mLinkId.equals(currentChainPoint.getLinkId())) {
                return;
            }

            // Find back to target !!!!
            ChainPoint targetChainPoint = mCPWorker.obtainTargetPoint(mLinkId,
                Long.MAX_VALUE);
            // A missing target leaves the chain and log state unchanged.
            if (null == targetChainPoint) {
                mLog.w(TAG, "Can't find target chain point, linkId: " + mLinkId);
                return;
            }

            ChainPoint backPoint = targetChainPoint.copy(2);
            backPoint.setPrevPoint(null);
            backPoint.setNextPoint(null);
            // Same refer-point rule as StartPageBackRunnable: a type 2 target passes on its own
            // refer point, and any other target refers to its predecessor.
            if (2 == targetChainPoint.getType()) {
                backPoint.setTypeSpecParam(targetChainPoint.getTypeSpecParam());
            } else {
                backPoint.setTypeSpecParam(targetChainPoint.getPrevPoint());
            }
            // Back points start as already reported, so only the page being left is logged.
            backPoint.setNodeReported(true);
            backPoint.setSkipLinkReported(true);
            mCPWorker.appendChainPoint(backPoint);

            // The page being left is the point that was current before the jump, and it is
            // logged and force-logged as a single node.
            ChainPoint triggerPoint = currentChainPoint;
            mLogMgr.triggerLogNode(triggerPoint, false);
            mLogMgr.triggerForceLogSingleNode(triggerPoint);

            mLog.d(TAG, "Add page back chain point, data: " + backPoint);
        } catch (Throwable e) {
            mLog.e(TAG, "Unhandled error.", e);
        }
    }

    private ChainPoint getActualReferPage(ChainPoint chainPoint) {
        ChainPoint referPage = null;
        if (2 == chainPoint.getType()) {
            referPage = (ChainPoint) chainPoint.getTypeSpecParam();
        } else {
            referPage = chainPoint.getPrevPoint();
        }

        return referPage;
    }
}
