/*
 * Records the start of a normal page in the chain of points held by ChainPointWorker. When
 * allowed, run first pushes a fetched config into the log manager, the diagnosis manager and the
 * global holder. It then returns early for link ids the worker reports as merged. Otherwise it
 * reuses the current point when that point already stands for this page, or is a parasitic point
 * hosted by it, and appends a fresh type 0 point in every other case. A fix-up step first drops a
 * current point that sits on top of a type 1 or 5 point for this same page, so that point can be
 * reused.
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

import java.lang.reflect.Method;

public class StartNewPageRunnable implements Runnable {

    private final static String TAG = "FLink.StartNewPage";

    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final IDiagnosisManager mDiagnosisMgr;
    private final IFLConfigProvider mCfgProvider;
    private final IFLLog mLog;
    /**
     * When false, run never consults the config provider, and the page is recorded under whatever
     * config the managers already hold.
     */
    private final boolean isAllowFetchCfg;

    private final String mLinkId;
    private final Bundle mParams;
    /**
     * Becomes the page start timestamp of the reused or new point, so it reflects the caller's
     * event time, not the time run executes.
     */
    private final long mTimestamp;

    public StartNewPageRunnable(ChainPointWorker cpWorker, LogManager logMgr, IDiagnosisManager diagnosisMgr,
                                IFLConfigProvider cfgProvider, IFLLog loggerProxy, boolean isAllowFetchCfg,
                                String linkId, Bundle params, long currentTimeStamp) {
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mDiagnosisMgr = diagnosisMgr;
        mCfgProvider = cfgProvider;
        mLog = loggerProxy;
        this.isAllowFetchCfg = isAllowFetchCfg;

        mLinkId = linkId;
        mParams = params;
        mTimestamp = currentTimeStamp;
    }

    @Override
    public void run() {
        try {
            // The config refresh runs before the merged-point check, so a run that returns early
            // still applies a fetched config.
            if (isAllowFetchCfg && mCfgProvider.shouldFetchFLConfigByDefault()) {
                FLConfig cfg = mCfgProvider.fetchFLConfigByDefault();
                // A null config leaves all three holders unchanged.
                if (null != cfg) {
                    mLogMgr.updateConfig(cfg);
                    mDiagnosisMgr.updateConfig(cfg);
                    FLConfigHolder.getInstance().updateConfig(cfg);
                }
            }

            // A link id registered as merged creates no point and does not touch the current one.
            if (mCPWorker.isMergedPoint(mLinkId)) return;

            doStartNewPage();
        } catch (Throwable e) {
            // Any failure is logged and swallowed, so run never throws; steps already done before
            // the failure stay applied.
            mLog.e(TAG, "Unhandled error.", e);
        }
    }

    private void doStartNewPage() {
        ChainPoint newPointData;

        // Reuse the current chain point when it already belongs to this page
        ChainPoint currentPoint = getCurrentChainPointWithFixUp();
        if (null != currentPoint) {
            if (mLinkId.equals(currentPoint.getLinkId())) {
                // A type 1 or 5 point for this page is turned back into a normal page point
                if (1 == currentPoint.getType()
                    || 5 == currentPoint.getType()) {
                    // Setting type 0 and clearing both reported flags makes the point reportable
                    // again as an ordinary page.
                    currentPoint.setType(0);
                    currentPoint.setNodeReported(false);
                    currentPoint.setSkipLinkReported(false);
                    // Same recycle-then-log order as the new-point path below, with the point's
                    // predecessor as the node to log.
                    mLogMgr.recycleGarbage();
                    mLogMgr.triggerLogNode(currentPoint.getPrevPoint(), false);
                    // Page timing restarts: start is set to mTimestamp, and ready time and
                    // priority are zeroed so a later ready event can set them again.
                    currentPoint.setPageStartTimestamp(mTimestamp);
                    currentPoint.setPageReadyTimestamp(0L);
                    currentPoint.setPageReadyPriority(0);
                    mLog.d(TAG, "Start new chain point from existed point, data: " + currentPoint);
                }
                // Params are applied even when the type was not changed, so a type 0 point for
                // this page only gets its appId and environment refreshed, with no log trigger.
                processParams(currentPoint);
                return;
            } else if (3 == currentPoint.getType()
                       && mLinkId.equals(currentPoint.getTypeSpecParam())) {
                // The current point is a parasitic page hosted by this page
                processParams(currentPoint);
                // A type 3 point whose type-spec param equals this link id stays current, and no
                // separate point is added for its host.
                return;
            }
        }

        newPointData = ChainPoint.obtain(0);
        newPointData.setLinkId(mLinkId);
        newPointData.setPageStartTimestamp(mTimestamp);
        // Params are filled before appendChainPoint, so the point already carries appId and
        // environment when onNewPage sees it.
        processParams(newPointData);
        mLogMgr.recycleGarbage();
        mCPWorker.appendChainPoint(newPointData);
        mCPWorker.onNewPage(newPointData);
        // The predecessor is read after appendChainPoint, so it is whatever link the worker set
        // while appending.
        mLogMgr.triggerLogNode(newPointData.getPrevPoint(), false);
        mLog.d(TAG, "Start new chain point, data: " + newPointData);
    }

    private boolean isAriverInside() {
        boolean result = false;
        try {
            Class<?> insideUtilsClz = Class.forName("com.alipay.mobile.nebula.util.InsideUtils");
            Method method = insideUtilsClz.getDeclaredMethod("isInside");
            result = ((Boolean) method.invoke(null)).booleanValue();
        } catch (Throwable e) {
            mLog.e(TAG, "isAriverInside : ", e);
        }
        return result;
    }

    /**
     * Example: the chain is A (type 1, link X) then B (link Y), and page X starts. B is removed
     * and A becomes current, and doStartNewPage then turns A back into a type 0 point instead of
     * appending a new one. Returns null only when the worker has no current point.
     */
    private ChainPoint getCurrentChainPointWithFixUp() {
        ChainPoint currentPoint = mCPWorker.getCurrentPoint();
        if (null == currentPoint) return null;

        // If the previous point is this page in type 1 or 5, drop the current point and restore the report pointers
        if ((!mLinkId.equals(currentPoint.getLinkId())) && null != currentPoint.getPrevPoint()
            && (1 == currentPoint.getPrevPoint().getType()
                || 5 == currentPoint.getPrevPoint().getType())
            && mLinkId.equals(currentPoint.getPrevPoint().getLinkId())) {
            // Before removal, the log manager's last-reported pointer is moved from the dropped
            // point to its predecessor. It moves back one more point when that predecessor's
            // log-finish value is anything but "0", null included.
            mLogMgr.setLastReportedPtr(currentPoint, currentPoint.getPrevPoint());
            if (!"0".equals(currentPoint.getPrevPoint().getLogFinish())) {
                mLogMgr.setLastReportedPtr(currentPoint.getPrevPoint(), currentPoint.getPrevPoint().getPrevPoint());
            }
            mCPWorker.removeChainPoint(currentPoint);
            // The current point is re-read because removal changes what the worker reports as
            // current.
            currentPoint = mCPWorker.getCurrentPoint();
            mLog.d(TAG, "getCurrentChainPointWithFixUp, delete dirty chain point and reset chain status, data: "
                        + currentPoint);
        }

        return currentPoint;
    }

    /**
     * An empty or missing appId leaves the point's existing appId. When mParams is null,
     * fillEnvInfo is still called, with both bundles null.
     */
    private void processParams(ChainPoint newPointData) {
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
    }
}
