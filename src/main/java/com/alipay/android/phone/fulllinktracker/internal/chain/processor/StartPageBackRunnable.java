/*
 * Handles a back navigation from the current page. It acts only when the current point has this
 * link id. It walks back through previous points, following the stored refer point of type 2
 * points, to the nearest page that is not type 1, 5, 4 or 6. If the caller named an expected
 * previous page, it optionally retargets the walk to that page. It then appends a type 2 copy of
 * the target and triggers logging for the page being left.
 */
package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

public class StartPageBackRunnable implements Runnable {

    private final static String TAG = "FLink.StartPageBack";

    private final String mLinkId;
    /**
     * Null disables the expected-page check.
     */
    private final String mExpectPrevLinkId;
    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final IFLLog mLog;

    public StartPageBackRunnable(ChainPointWorker cpWorker, LogManager logMgr, IFLLog loggerProxy,
                                 String linkId, String expectPrevLinkId) {
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mLog = loggerProxy;
        mLinkId = linkId;
        mExpectPrevLinkId = expectPrevLinkId;
    }

    @Override
    public void run() {
        try {
            ChainPoint currentChainPoint = mCPWorker.getCurrentPoint();
            // A back event for a page that is not current is ignored.
            if (null == currentChainPoint || !mLinkId.equals(currentChainPoint.getLinkId())) {
                return;
            }

            ChainPoint prevChainPoint = findActualPrevPage(currentChainPoint, null);
            if (null == prevChainPoint) {
                // No previous page to go back to
                mLogMgr.triggerLogNode(currentChainPoint, true);
                mLog.d(TAG, "Current chain point is on the top, data: " + currentChainPoint);
                return;
            }

            // The check is skipped when the expected id is null, is registered as merged, or
            // already matches the found page.
            if (null != mExpectPrevLinkId && !mCPWorker.isMergedPoint(mExpectPrevLinkId)
                && !mExpectPrevLinkId.equals(prevChainPoint.getLinkId())) {
                // 发现非预期的中间页面的时候，修正该页面
                ChainPoint newPrevChainPoint = findActualPrevPage(currentChainPoint,
                    mExpectPrevLinkId);
                if (null == newPrevChainPoint) {
                    mLog.w(TAG, "Unexpected previous chain point, expectPrevLinkId: "
                                + mExpectPrevLinkId + ", actPrevLinkId: "
                                + prevChainPoint.getLinkId() + ", backNodeData: "
                                + currentChainPoint);
                    // When the expected page cannot be found, no back point is appended and the
                    // log manager is not triggered.
                    return;
                } else {
                    mLog.w(TAG, "It is possible to change some unexpected middle pages and fix it, expectPrevLinkId: " + mExpectPrevLinkId
                                + ", fixed prevLinkId: " + newPrevChainPoint.getLinkId() + ", backNodeData: " + currentChainPoint);
                    prevChainPoint = newPrevChainPoint;
                }
            }

            // Links are cleared because the copy is appended as a new current point, not spliced
            // into the target's place.
            ChainPoint backPoint = prevChainPoint.copy(2);
            backPoint.setPrevPoint(null);
            backPoint.setNextPoint(null);
            // The type-spec param becomes the next refer point for getActualReferPage. Example:
            // for A then B then C, going back from C gives B' (refer A), and going back from B'
            // reaches A. A type 2 target passes on its own refer point.
            if (2 == prevChainPoint.getType()) {
                backPoint.setTypeSpecParam(prevChainPoint.getTypeSpecParam());
            } else {
                backPoint.setTypeSpecParam(prevChainPoint.getPrevPoint());
            }
            // Back points start as already reported, so only the page being left is logged.
            backPoint.setNodeReported(true);
            backPoint.setSkipLinkReported(true);
            mCPWorker.appendChainPoint(backPoint);

            mLogMgr.triggerLogNode(currentChainPoint, false);
            mLogMgr.triggerForceLogSingleNode(currentChainPoint);
            mLog.d(TAG, "Add page back chain point, data: " + backPoint);
        } catch (Throwable e) {
            mLog.e(TAG, "Unhandled error.", e);
        }
    }

    /**
     * With a null expected id, returns the first point of any other type. Otherwise it also
     * requires a matching link id. Returns null when the walk runs out of points.
     */
    private ChainPoint findActualPrevPage(ChainPoint fromChainPoint, String expectPrevLinkId) {
        ChainPoint result = getActualReferPage(fromChainPoint);
        while (null != result) {
            if (null == expectPrevLinkId || expectPrevLinkId.equals(result.getLinkId())) {
                // Points of type 1, 5, 4 and 6 are skipped
                if ((1 != result.getType())
                    && (5 != result.getType())
                    && (4 != result.getType())
                    && (6 != result.getType())) {
                    break;
                }
            }
            result = getActualReferPage(result);
        }
        return result;
    }

    /**
     * For type 2 points, the type-spec param holds the refer ChainPoint set when the back point
     * was built.
     */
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
