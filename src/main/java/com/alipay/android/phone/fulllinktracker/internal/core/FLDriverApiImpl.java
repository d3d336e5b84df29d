/*
 * Implements the driver API by turning most calls into runnables posted to a lazily obtained work
 * Handler, so chain-point state held by ChainPointWorker is changed on that handler's thread in
 * posting order. Timestamps are read with SystemClock.elapsedRealtime on the caller's thread,
 * before posting, so time spent waiting in the queue does not shift the recorded moment. Diagnosis
 * events are dispatched synchronously right after posting, and the optional APM callback is
 * invoked directly on the caller's thread. The isConfigFirstFetched flag is shared by the
 * page-start methods, so a config fetch is requested only through the first page start that allows
 * one. Config updates and config fetches are posted to the front of the queue, ahead of already
 * pending page work.
 */
package com.alipay.android.phone.fulllinktracker.internal.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.IApmMonitorCallbacks;
import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLStartAppMonitor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.data.FLFlushCallback;
import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.CancelSessionTimeoutRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.DoExpandOperationRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.FetchConfigRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.ForceFlushRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.GoToBackgroundRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.GoToForegroundRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.LogClickRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.PageReadyRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.SetExtraArgsRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.SetPageInfoRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.SetReportWaitRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.StartNewPageRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.StartNewParasiticPageRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.StartNewShadowPageRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.StartPageBackRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.StartPageBackToRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.TriggerSessionIdTimeoutRunnable;
import com.alipay.android.phone.fulllinktracker.internal.chain.processor.UpdateConfigRunnable;
import com.alipay.android.phone.fulllinktracker.internal.debug.DebugWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.sync.SyncManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalUtil;

import java.util.LinkedList;
import java.util.Map;

/**
 * Most public methods return right after posting, so their effects on chain points are
 * asynchronous and appear in the order the calls were made.
 */
public final class FLDriverApiImpl implements IFLDriverApi {
    /**
     * Stays null until setApmMonitorCallback is called; every use checks for null first, so memory
     * recording is simply skipped before registration.
     */
    private IApmMonitorCallbacks mApmCbk = null;
    /**
     * Taken from the advanced options in the constructor; may be null, which setPageInfo checks
     * before forwarding.
     */
    private IFLApiAspect mApiAspect;
    /**
     * Becomes true after the first page start that may fetch config; later page starts then pass
     * false as their fetch flag to the runnable.
     */
    private boolean isConfigFirstFetched = false;


    /**
     * 内部实现，请勿使用
     */
    private final IStartAppDispatcher mStartAppDispatcher = new IStartAppDispatcher() {
        // Generates a new cluster token from the current time, posts the shadow-page start for it,
        // and returns the token at once, before the runnable has run, so callers can use it
        // immediately.
        @Override
        public String startNewShadowPageWithAppId(String parentToken, Bundle configParams, Bundle intentParams) {
            long now = SystemClock.elapsedRealtime();
            final String token = FLInternalUtil.generateClusterId(now);
            // The same timestamp is given to the runnable and to the diagnosis event, so both
            // record one start moment.
            mWorkHandler.get().post(new StartNewShadowPageRunnable(mCPWorker, mLog, token, parentToken, configParams, intentParams, now));
            mDiagnosisMgr.dispatchStartAppEvent(token, parentToken, now);
            return token;
        }
    };

    /**
     * Driver协议，内部使用
     */
    private final ISync mSync = new ISync() {
        @Override
        public void pageStart(String clusterId, String pageId) {
            // Null ids are dropped silently; nothing is dispatched in that case.
            if (clusterId != null && pageId != null) {
                mDiagnosisMgr.dispatchPageStartForException(clusterId, pageId);
                // The biz key is derived from a fixed name, so every page start reports under the
                // same key.
                String bizKey = FLInternalUtil.getSelfBizKey("flt_pageStart");
                mDiagnosisMgr.dispatchKey(bizKey, clusterId, pageId);
            }
        }

        @Override
        public void pageEnd(String clusterId, String pageId) {
            // Mirrors pageStart, but reports the end event and the page-end key.
            if (clusterId != null && pageId != null) {
                mDiagnosisMgr.dispatchPageEndForException(clusterId, pageId);
                String bizKey = FLInternalUtil.getSelfBizKey("flt_pageEnd");
                mDiagnosisMgr.dispatchKey(bizKey, clusterId, pageId);
            }
        }

        @Override
        public void pageCreate(String clusterId, String pageId) {
            // Only the diagnosis manager is told about the switch; no runnable is posted for it.
            if (clusterId != null && pageId != null) {
                mDiagnosisMgr.dispatchPageSwitch(clusterId, pageId);
            }
        }

        @Override
        public void rollback(String clusterId, String pageId) {
            // Besides the diagnosis rollback, back-navigation memory info is recorded when an APM
            // callback is set; here the cluster id is passed along with true, unlike
            // startPageBack, which passes null and false.
            if (clusterId != null && pageId != null) {
                mDiagnosisMgr.rollbackPage(clusterId, pageId);
                if (mApmCbk != null) {
                    mApmCbk.recordBackMeminfo(mLog, mCPWorker, pageId, clusterId, true);
                }
            }
        }

        @Override
        public FLConfig fetchLocalFLConfig() {
            // Runs synchronously on the caller's thread, not through the work handler.
            return mCfgProvider.fetchLocalFLConfigBySync();
        }
    };

    /**
     * Returned by getLowMemCallback; only onTrimMemory does any work, and only at the two most
     * severe trim levels.
     */
    private final ComponentCallbacks2 mComponentCallback = new ComponentCallbacks2() {
        // Holds the name of the last handled trim level; it is written just before it is read in
        // onTrimMemory.
        private String flag;
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
            // Example: a trim at TRIM_MEMORY_COMPLETE sets flag to that constant's name and
            // continues; a level such as TRIM_MEMORY_UI_HIDDEN reaches default and returns without
            // reporting.
            switch (level) {
                case TRIM_MEMORY_RUNNING_CRITICAL:
                    flag = "TRIM_MEMORY_RUNNING_CRITICAL";
                    break;
                case TRIM_MEMORY_COMPLETE:
                    flag = "TRIM_MEMORY_COMPLETE";
                    break;
                default:
                    return;
            }
            // Without an APM callback there is nothing to collect, so the level is ignored.
            if (mApmCbk != null) {
                try {
                    // The current chain point is read directly on the callback's thread, not
                    // through the work handler.
                    ChainPoint chainpoint = mCPWorker.getCurrentPoint();
                    if (chainpoint != null) { // 当前没有链路点时不上报
                        String clusterId = chainpoint.getLinkId();
                        FullLinkSdk.getCommonApi().logEnvInfo("onLowMemory", flag, clusterId, "meminfo");
                        mApmCbk.run(mLog, clusterId, "meminfo");
                    }
                } catch (Throwable e) {
                    // Any failure while reporting is logged and swallowed, so a trim-memory
                    // callback never throws back into the system.
                    mLog.e("FLinkonLowMemory", "onTrimMemory unexpected error.", e);
                }
            }
        }
    };

    /**
     * Lazy, so the Handler is fetched through get() on each post rather than captured in the
     * constructor.
     */
    private final Lazy<Handler> mWorkHandler;
    private final ChainPointWorker mCPWorker;
    private final LogManager mLogMgr;
    private final DebugWorker mDebugWorker;
    private final IDiagnosisManager mDiagnosisMgr;
    private final SyncManager mSyncMgr;
    private final IFLConfigProvider mCfgProvider;
    private IFLPageProvider mPageProvider;
    private final IFLLog mLog;
    /**
     * Registered start-app monitors; the same list instance is handed to each SetPageInfoRunnable.
     */
    private final LinkedList<IFLStartAppMonitor> mFLStartAppLogMonitors;

    /**
     * Only stores its collaborators; options must be non-null because apiAspect is read from it.
     */
    public FLDriverApiImpl(
            Lazy<Handler> workHandler, ChainPointWorker cpWorker, LogManager logMgr, SyncManager syncMgr, IFLConfigProvider configProvider,
            IFLPageProvider pageProvider, IDiagnosisManager diagnosisManager, IFLLog log, DebugWorker debugWorker, FLAdvancedOptions options) {
        mWorkHandler = workHandler;
        mCPWorker = cpWorker;
        mLogMgr = logMgr;
        mSyncMgr = syncMgr;
        mCfgProvider = configProvider;
        mPageProvider = pageProvider;
        mDiagnosisMgr = diagnosisManager;
        mLog = log;
        mDebugWorker = debugWorker;
        mApiAspect = options.apiAspect;
        mFLStartAppLogMonitors = new LinkedList<>();
    }

    /**
     * Returns null without posting anything; shadow page tokens are produced by
     * getStartAppDispatcher instead.
     */
    @Override
    public final String startNewShadowPage() {
        return null;
    }

    @Override
    public final IStartAppDispatcher getStartAppDispatcher() {
        return mStartAppDispatcher;
    }

    @Override
    public final ISync getSync() {
        return mSync;
    }

    @Override
    public final void logClick(String pageId) {
        // Delegates with a null param, so the empty-pageId check of the two-argument overload
        // applies.
        logClick(pageId, null);
    }

    @Override
    public final void triggerSessionIdTimeout(
            String pageId, String sessionId) {
        // The session timeout is queued for the page and session with the call time; no id is
        // checked for emptiness here.
        mWorkHandler.get().post(new TriggerSessionIdTimeoutRunnable(mCPWorker, mLog, pageId, sessionId, SystemClock.elapsedRealtime()));
    }

    @Override
    public final void cancelSessionIdTimeout(String pageId, String sessionId) {
        mWorkHandler.get().post(new CancelSessionTimeoutRunnable(mCPWorker, mLog, pageId, sessionId, SystemClock.elapsedRealtime()));
    }

    /**
     * The caller's param is placed in the runnable's last string slot, with null in the middle
     * slot.
     */
    @Override
    public final void logClick(String pageId, String param) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        // Example: logClick("home", "btn") posts a runnable with "home", null and "btn".
        mWorkHandler.get().post(new LogClickRunnable(mCPWorker, mLog, pageId, null, param, SystemClock.elapsedRealtime()));
    }

    /**
     * Unlike the two-argument overload, param and comment fill both slots, and pageId is not
     * checked before posting.
     */
    @Override
    public final void logClick(String pageId, String param, String comment) {
        mWorkHandler.get().post(new LogClickRunnable(mCPWorker, mLog, pageId, param, comment, SystemClock.elapsedRealtime()));
    }


    /**
     * Uses priority 10, the highest value accepted by pageReadyWithPriority, and the current time.
     */
    @Override
    public final void pageReady(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        mWorkHandler.get().post(new PageReadyRunnable(mCPWorker, mLog, pageId, 10, SystemClock.elapsedRealtime(), null));
    }

    /**
     * The caller supplies the ready time in millis, which should be on the elapsedRealtime clock
     * used elsewhere in this class.
     */
    @Override
    public final void pageReady(String pageId, long millis) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        mWorkHandler.get().post(new PageReadyRunnable(mCPWorker, mLog, pageId, 10, millis, null));
    }

    @Override
    public final void pageReadyWithPriority(String pageId, int priority) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        // Priorities outside 1 to 10 are dropped silently: 0 or 11 posts nothing, while 1 and 10
        // are accepted.
        if (priority > 0 && priority <= 10) {
            mWorkHandler.get().post(new PageReadyRunnable(mCPWorker, mLog, pageId, priority, SystemClock.elapsedRealtime(), null));
        }
    }

    @Override
    public final void pageReadyWithPriority(String pageId, long millis, int priority) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        if (priority > 0 && priority <= 10) {
            mWorkHandler.get().post(new PageReadyRunnable(mCPWorker, mLog, pageId, priority, millis, null));
        }
    }

    /**
     * Passes a null bundle and returns the newly generated token.
     */
    @Override
    public final String startNewPage() {
        return startNewPage((Bundle) null);
    }

    @Override
    public final String startNewPage(Bundle configParams) {
        final long now = SystemClock.elapsedRealtime();
        // The token is created from the call time, so the caller gets an id before the page
        // runnable has executed.
        final String token = FLInternalUtil.generateClusterId(now);
        mWorkHandler.get().post(new StartNewPageRunnable(
                mCPWorker, mLogMgr, mDiagnosisMgr, mCfgProvider, mLog, !isConfigFirstFetched, token, configParams, now));
        isConfigFirstFetched = true;
        mDiagnosisMgr.dispatchPerformanceEvent(2, token, null, now);
        // Memory info is collected synchronously under the new token when an APM callback is set.
        if (mApmCbk != null) {
            mApmCbk.run(mLog, token, "meminfo");
        }
        return token;
    }

    @Override
    public final void startNewPage(String clusterId) {
        startNewPage(clusterId, null);
    }

    /**
     * Same as the token-returning variant, but the caller supplies the cluster id; an empty one is
     * ignored.
     */
    @Override
    public final void startNewPage(String clusterId, Bundle configParams) {
        if (TextUtils.isEmpty(clusterId)) {
            return; // clusterId为必传参数
        }
        final long now = SystemClock.elapsedRealtime();
        mWorkHandler.get().post(new StartNewPageRunnable(
                mCPWorker, mLogMgr, mDiagnosisMgr, mCfgProvider, mLog, !isConfigFirstFetched, clusterId, configParams, now));
        isConfigFirstFetched = true;
        mDiagnosisMgr.dispatchPerformanceEvent(2, clusterId, null, now);
        if (mApmCbk != null) {
            mApmCbk.run(mLog, clusterId, "meminfo");
        }
    }

    @Override
    public final void startNewPage(String clusterId, boolean shouldFetchConfig) {
        startNewPage(clusterId, shouldFetchConfig, null);
    }

    @Override
    public final void startNewPage(String clusterId, boolean shouldFetchConfig, Bundle configParams) {
        if (TextUtils.isEmpty(clusterId)) {
            return; // clusterId为必传参数
        }
        final long now = SystemClock.elapsedRealtime();
        // The fetch flag passed is true only if the caller asks for it and no earlier page start
        // has taken the first fetch.
        mWorkHandler.get().post(new StartNewPageRunnable(
                mCPWorker, mLogMgr, mDiagnosisMgr, mCfgProvider, mLog, shouldFetchConfig && !isConfigFirstFetched, clusterId, configParams, now));
        // When the caller passes false, the flag is left unset, so a later page start that allows
        // fetching still triggers the first config fetch.
        if (shouldFetchConfig) {
            isConfigFirstFetched = true;
        }
        mDiagnosisMgr.dispatchPerformanceEvent(2, clusterId, null, now);
        if (mApmCbk != null) {
            mApmCbk.run(mLog, clusterId, "meminfo");
        }
    }

    @Override
    public final String startNewParasiticPage(String parentToken) {
        return startNewParasiticPage(parentToken, (Bundle) null);
    }

    /**
     * Starts a child page under parentToken with a generated token; unlike startNewPage, no APM
     * memory info is collected here.
     */
    @Override
    public final String startNewParasiticPage(String parentToken, Bundle configParams) {
        final long now = SystemClock.elapsedRealtime();
        final String token = FLInternalUtil.generateClusterId(now);
        // The final true here is the one argument that differs from the transparent variant, which
        // passes false.
        mWorkHandler.get().post(new StartNewParasiticPageRunnable(
                mCPWorker, mLogMgr, mDiagnosisMgr, mCfgProvider, mLog, !isConfigFirstFetched, parentToken, token, configParams, now, true));
        isConfigFirstFetched = true;
        mDiagnosisMgr.dispatchPerformanceEvent(2, token, null, now);
        return token;
    }

    @Override
    public final void startNewParasiticPage(String parentToken, String clusterId) {
        startNewParasiticPage(parentToken, clusterId, null);
    }

    /**
     * Same as the token-returning variant but with a caller-supplied cluster id; an empty id posts
     * nothing and dispatches nothing.
     */
    @Override
    public final void startNewParasiticPage(String parentToken, String clusterId, Bundle configParams) {
        if (TextUtils.isEmpty(clusterId)) {
            return; // clusterId为必传参数
        }
        final long now = SystemClock.elapsedRealtime();
        mWorkHandler.get().post(new StartNewParasiticPageRunnable(
                mCPWorker, mLogMgr, mDiagnosisMgr, mCfgProvider, mLog, !isConfigFirstFetched, parentToken, clusterId, configParams, now, true));
        isConfigFirstFetched = true;
        mDiagnosisMgr.dispatchPerformanceEvent(2, clusterId, null, now);
    }

    /**
     * Posts a parasitic start with no config bundle and false as the last argument, and, unlike
     * the other parasitic starts, dispatches no performance event.
     */
    @Override
    public final void startNewTransparentParasiticPage(String parentToken, String clusterId) {
        if (TextUtils.isEmpty(clusterId)) {
            return; // clusterId为必传参数
        }
        mWorkHandler.get().post(new StartNewParasiticPageRunnable(
                mCPWorker, mLogMgr, mDiagnosisMgr, mCfgProvider, mLog, !isConfigFirstFetched, parentToken, clusterId, null,
                SystemClock.elapsedRealtime(), false));
        isConfigFirstFetched = true;
    }

    /**
     * Records back-navigation memory info with a null cluster id and false, right after posting
     * the back runnable.
     */
    @Override
    public final void startPageBack(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        mWorkHandler.get().post(new StartPageBackRunnable(mCPWorker, mLogMgr, mLog, pageId, null));
        if (mApmCbk != null) {
            mApmCbk.recordBackMeminfo(mLog, mCPWorker, pageId, null, false);
        }
    }

    @Override
    public final void startPageBack(String pageId, String bkToken) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        // Identical to the one-argument form except that bkToken is handed to the runnable.
        mWorkHandler.get().post(new StartPageBackRunnable(mCPWorker, mLogMgr, mLog, pageId, bkToken));
        if (mApmCbk != null) {
            mApmCbk.recordBackMeminfo(mLog, mCPWorker, pageId, null, false);
        }
    }

    /**
     * No memory info is recorded for a back-to navigation.
     */
    @Override
    public final void startPageBackTo(String pageId) {
        if (TextUtils.isEmpty(pageId)) {
            return; // pageId为必传参数
        }
        mWorkHandler.get().post(new StartPageBackToRunnable(mCPWorker, mLogMgr, mLog, pageId));
    }

    /**
     * The API aspect sees the page info synchronously, before the runnable is even queued, and the
     * diagnosis manager is notified after posting.
     */
    @Override
    public final void setPageInfo(String clusterId, FLPage pageInfo) {
        if (TextUtils.isEmpty(clusterId)) {
            return; // clusterId为必传参数
        }
        if (mApiAspect != null) {
            mApiAspect.setPageInfo(clusterId, pageInfo);
        }
        // The runnable receives the live monitor list, so registrations and removals made before
        // it runs are visible to it.
        mWorkHandler.get().post(new SetPageInfoRunnable(mCPWorker, mLog, mFLStartAppLogMonitors, clusterId, pageInfo, SystemClock.elapsedRealtime()));
        mDiagnosisMgr.dispatchSetPageInfo(clusterId, pageInfo);
    }

    /**
     * Snapshot and restore go straight to the sync manager on the caller's thread, bypassing the
     * work queue.
     */
    @Override
    public final Parcelable snapshotFLData() {
        return mSyncMgr.snapshot();
    }

    @Override
    public final void restoreFLData(Parcelable data) {
        mSyncMgr.restore(data);
    }

    /**
     * A null config is ignored; otherwise the update jumps ahead of pending page runnables, so
     * those runnables execute after the new config is applied.
     */
    @Override
    public final void updateConfig(FLConfig config) {
        if (config == null) {
            return;
        }
        mWorkHandler.get().postAtFrontOfQueue(new UpdateConfigRunnable(mLogMgr, mDiagnosisMgr, config, mLog));
    }

    /**
     * Both lookups return the same provider value; the link id here is the cluster id.
     */
    @Override
    public final String getLinkIdByObject(Object activity) {
        return mPageProvider.getClusterIdByObject(activity);
    }

    @Override
    public final String getClusterIdByObject(Object activity) {
        return mPageProvider.getClusterIdByObject(activity);
    }

    /**
     * Foreground and background transitions are queued like page events, so they stay ordered
     * relative to them.
     */
    @Override
    public final void goToForeground() {
        mWorkHandler.get().post(new GoToForegroundRunnable(mCPWorker, mLog));
    }

    @Override
    public final void goToBackground() {
        mWorkHandler.get().post(new GoToBackgroundRunnable(mCPWorker, mLogMgr, mLog, mDebugWorker));
    }

    @Override
    public final void setReportWait(String clusterId, boolean isReportWait) {
        mWorkHandler.get().post(new SetReportWaitRunnable(mCPWorker, mLog, isReportWait, clusterId, SystemClock.elapsedRealtime()));
    }

    /**
     * Fetching is posted at the front of the queue, so it runs before any page work already
     * waiting.
     */
    @Override
    public final void tryToFetchConfig(int configType) {
        mWorkHandler.get().postAtFrontOfQueue(new FetchConfigRunnable(mLogMgr, mDiagnosisMgr, mCfgProvider, configType, mLog));
    }

    /**
     * The flush callback is handed to the runnable, which runs after everything posted earlier.
     */
    @Override
    public final void forceFlush(FLFlushCallback flushCallback) {
        mWorkHandler.get().post(new ForceFlushRunnable(mCPWorker, mLogMgr, flushCallback, mLog));
    }

    /**
     * Joins entries as key||value separated by **; for example a map with a=1 and b=2, iterated in
     * that order, gives a||1**b||2.
     */
    @Override
    public final String transformMapToString(Map<String, String> map) {
        // Null input gives null while an empty map gives an empty string, so callers can tell the
        // two cases apart.
        if (map == null) {
            return null;
        }
        if (map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        // Keys and values are appended as they are, so null entries appear as the text null and
        // delimiters inside them are not escaped.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append("**");
            }
            sb.append(entry.getKey());
            sb.append("||");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    @Override
    public final String getCurrentPageId() {
        return mPageProvider.getCurrentPageId();
    }

    /**
     * Calls with no values are ignored; an empty key is not checked.
     */
    @Override
    public final void setExtraArgs(String key, String... value) {
        if (value != null && value.length != 0) {
            mWorkHandler.get().post(new SetExtraArgsRunnable(mCPWorker, mLog, value, key,SystemClock.elapsedRealtime()));
        }
    }

    /**
     * Marks a page ready from the framework with priority 1, the lowest accepted value, and once
     * the chain point is found, stores the time under the framework-ready biz key.
     */
    @Override
    public final void pageReadyByFramework(final String cpId, final long millis) {
        if (TextUtils.isEmpty(cpId)) {
            return; // pageId为必传参数
        }
        final String bizKey = FLInternalUtil.getSelfBizKey("flt_pageEnd_fwReady");
        mWorkHandler.get().post(new PageReadyRunnable(mCPWorker, mLog, cpId, 1, millis,
                new PageReadyRunnable.AfterComplete<ChainPoint>() {
                    @Override
                    public String apply(ChainPoint p) {
                        // putStub is called with true here, while pageReadyByBiz and
                        // appFrameworkFinish pass false; the returned text is for logging.
                        return "put: " + p.putStub(bizKey, millis, true) + ", " + bizKey + ": " + millis;
                    }
        }));
        // These dispatches run immediately on the caller's thread, whether or not the posted
        // runnable later finds the chain point.
        mDiagnosisMgr.dispatchKey(bizKey, null, cpId);
        mDiagnosisMgr.dispatchPerformanceEvent(6, cpId, bizKey, millis);
        mDiagnosisMgr.dispatchPerformanceEvent(3, cpId, null, millis);
    }

    /**
     * Same flow as pageReadyByFramework but with priority 5, the H5-ready biz key, and a different
     * final performance event code.
     */
    @Override
    public final void pageReadyByH5Framework(final String cpId, final long millis) {
        if (TextUtils.isEmpty(cpId)) {
            return; // pageId为必传参数
        }
        final String bizKey = FLInternalUtil.getSelfBizKey("flt_pageEnd_h5Ready");
        mWorkHandler.get().post(new PageReadyRunnable(mCPWorker, mLog, cpId, 5, millis,
                new PageReadyRunnable.AfterComplete<ChainPoint>() {
                    @Override
                    public String apply(ChainPoint p) {
                        return "put: " + p.putStub(bizKey, millis, true) + ", " + bizKey + ": " + millis;
                    }
        }));
        mDiagnosisMgr.dispatchKey(bizKey, null, cpId);
        mDiagnosisMgr.dispatchPerformanceEvent(6, cpId, bizKey, millis);
        mDiagnosisMgr.dispatchPerformanceEvent(4, cpId, null, millis);
    }

    /**
     * Instead of a ready runnable, this uses an expand operation whose function runs against the
     * chain point found for cpId.
     */
    @Override
    public final void pageReadyByBiz(String cpId, final long millis) {
        if (TextUtils.isEmpty(cpId)) {
            return; // pageId为必传参数
        }
        final String bizKey = FLInternalUtil.getSelfBizKey("flt_pageEnd_bizReady");
        mWorkHandler.get().post(new DoExpandOperationRunnable(mCPWorker, new DoExpandOperationRunnable.Function<ChainPoint>() {
            @Override
            public String apply(ChainPoint p) {
                // 允许上报 && 结束页面的会话 && 取消会话的超时
                boolean doPut = p.putStub(bizKey, millis, false);
                // The finishing steps run only when putStub reports that the stub was stored.
                if (doPut) {
                    p.setAllowReportWithoutPageReady(true);
                    p.setLogFinish("1");
                    // A page without a session id is still marked finished, but no session end or
                    // timeout cancel happens for it.
                    String sessionId = p.getSessionId();
                    if (!TextUtils.isEmpty(sessionId)) {
                        p.setSessionEnd(true);
                        // Cancelling the funnel timeout keeps an already-ended session from also
                        // being timed out.
                        FLFunnel.getInstance().cancelTimeout(sessionId);
                    }
                }
                return "put: " + doPut + ", " + bizKey + ": " + millis;
            }
        }, mLog, cpId, millis));
        mDiagnosisMgr.dispatchKey(bizKey, null, cpId);
        mDiagnosisMgr.dispatchPerformanceEvent(6, cpId, bizKey, millis);
        mDiagnosisMgr.dispatchPerformanceEvent(5, cpId, null, millis);
    }

    /**
     * Only stores the app-framework-finish stub on the chain point; unlike pageReadyByBiz, it
     * changes no report or session state.
     */
    @Override
    public final void appFrameworkFinish(final String cpId, final long millis) {
        if (TextUtils.isEmpty(cpId)) {
            return; // pageId为必传参数
        }
        final String bizKey = FLInternalUtil.getSelfBizKey("flt_appFrameworkFinish");
        mWorkHandler.get().post(new DoExpandOperationRunnable(mCPWorker, new DoExpandOperationRunnable.Function<ChainPoint>() {
            @Override
            public String apply(ChainPoint p) {
                boolean doPut = p.putStub(bizKey, millis, false);
                return "put: " + doPut + ", " + bizKey + ": " + millis;
            }
        }, mLog, cpId, millis));
        mDiagnosisMgr.dispatchKey(bizKey, null, cpId);
        mDiagnosisMgr.dispatchPerformanceEvent(6, cpId, bizKey, millis);
        mDiagnosisMgr.dispatchPerformanceEvent(1, cpId, null, millis);
    }

    /**
     * An empty cpId makes the callback run synchronously on the caller's thread with null;
     * otherwise the callback runs on the work thread from the expand operation, with the chain
     * point it is handed.
     */
    @Override
    public final void peekChainPoint(final String cpId, final AsyncCallback<ChainPoint> callback) {
        if (TextUtils.isEmpty(cpId)) {
            callback.onAsync(null);
            return;
        }
        mWorkHandler.get().post(new DoExpandOperationRunnable(mCPWorker, new DoExpandOperationRunnable.Function<ChainPoint>() {
            @Override
            public String apply(ChainPoint p) {
                callback.onAsync(p);
                return "peekChainPoint";
            }
        }, mLog, cpId, SystemClock.elapsedRealtime()));
    }

    /**
     * Duplicates are rejected by equals, so a monitor registered twice is stored once.
     */
    @Override
    public final void registerFLStartAppMonitor(IFLStartAppMonitor fLStartAppMonitor) {
        if (mFLStartAppLogMonitors.contains(fLStartAppMonitor)) {
            return;
        }
        mFLStartAppLogMonitors.add(fLStartAppMonitor);
    }

    /**
     * Removing a monitor that was never registered is a no-op.
     */
    @Override
    public final void unregisterFLStartAppMonitor(IFLStartAppMonitor fLStartAppMonitor) {
        if (mFLStartAppLogMonitors == null) {
            return;
        }
        if (!mFLStartAppLogMonitors.contains(fLStartAppMonitor)) {
            return;
        }
        mFLStartAppLogMonitors.remove(fLStartAppMonitor);
    }

    /**
     * Replaces any earlier callback; passing null turns off all APM memory recording in this
     * class.
     */
    @Override
    public final void setApmMonitorCallback(IApmMonitorCallbacks callback) {
        this.mApmCbk = callback;
    }

    /**
     * Returns the single instance created with this object, so it can be registered and
     * unregistered as the same callback.
     */
    @Override
    public final ComponentCallbacks2 getLowMemCallback() {
        return mComponentCallback;
    }

}
