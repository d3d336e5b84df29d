/*
 * Tracks a user's path between pages as UserPage records keyed by page token, so each page knows
 * its source page and its previous page, and click events attach to the page they came from. The
 * public page start, end and destroy calls and the click calls each pass to a private handler.
 * That handler runs inline, or on the shared log executor when the "SpmTrackerEnableMultiProcess"
 * flag is on and an executor exists. Page start binds a PageInfo into a new or reused UserPage and
 * decides whether the move is a forward step, which traces a forward or startup event, or a
 * return, which inherits earlier state. It then makes that UserPage the current page. The
 * userPages map and currentUserPage are the shared state read by clicks and by
 * MultiProcessTraceManager, which is notified after each bind and click so a non-main process can
 * mirror the current page.
 */
package com.alipay.mobile.monitor.track.tracker.usertrack;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.track.spm.SpmTrackIntegrator;
import com.alipay.mobile.monitor.track.spm.SpmUtils;
import com.alipay.mobile.monitor.track.tracker.ClickInfo;
import com.alipay.mobile.monitor.track.tracker.PageInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.config.NullTrackConfig;
import com.alipay.mobile.monitor.track.tracker.config.TrackConfig;
import com.alipay.mobile.monitor.track.tracker.exception.BehaviorException;
import com.alipay.mobile.monitor.track.tracker.exception.ExceptionHandler;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupEvent;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One instance per process, created lazily by getInstance; its constructor starts a background
 * thread.
 */
public class BehaviorTracker {
    private static BehaviorTracker instance;
    private TrackConfig trackConfig;
    /**
     * Keyed by page token; entries are added by bindPage and removed one second after pageDestroy,
     * possibly from the log executor or the tracker thread, hence a concurrent map.
     */
    private Map<String, UserPage> userPages = new ConcurrentHashMap<String, UserPage>();
    /**
     * Most recently bound page, or a page received from another process through setLastUserPage; a
     * later distinct page takes a clone of it as its refer page and, when forward, as its source
     * page.
     */
    private UserPage currentUserPage;
    /**
     * Bound to handlerThread's looper and used here only to delay removals in handlePageDestroy.
     */
    private Handler handler;

    /**
     * Single slot: each successful setPageCommonParams call overwrites both the key and the params
     * of the previous view.
     */
    private String pageCommonViewKey;
    private Map<String, String> pageCommonParams;

    private HandlerThread handlerThread;

    private BehaviorTracker() {
        if (trackConfig == null) {
            try {
                // Loads the implementation reflectively by class name; any failure (class absent,
                // no accessible no-arg constructor, wrong type) falls back to NullTrackConfig, so
                // trackConfig is non-null after construction.
                trackConfig = (TrackConfig) Class.forName("com.alipay.mobile.monitor.track.tracker.config.TrackConfigImpl").newInstance();
            } catch (Throwable t) {
                trackConfig = new NullTrackConfig();
            }
        }
        handlerThread = new HandlerThread("BehaviorTracker");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Forces creation of the singleton, with its reflective config load and thread start, ahead of
     * the first tracking call.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Synchronized so concurrent first callers cannot build two instances and start two threads.
     */
    public static synchronized BehaviorTracker getInstance() {
        if (instance == null) {
            instance = new BehaviorTracker();
        }
        return instance;
    }

    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    /**
     * 用于外部注入自定义实现
     *
     * @param trackConfig
     */
    public void setTrackConfig(TrackConfig trackConfig) {
        // Page, click and spm handlers read trackConfig directly, and the flag queries go through
        // getInstance().getTrackConfig(), so the replacement takes effect on the next call.
        this.trackConfig = trackConfig;
    }

    /**
     * 获取上一个页面，getLastUserPage
     *
     * @return
     */
    public UserPage getCurrentUserPage() {
        // Null until the first page is bound or a page arrives from another process.
        return currentUserPage;
    }

    /**
     * 页面开始
     *
     * @param pageInfo
     */
    public synchronized void pageStart(final PageInfo pageInfo) {
        // The single-thread flag defaults to true and then handles the page inline under this
        // method's lock; otherwise TINY pages stay inline, and other types go to the log executor
        // only when the multi-process flag is on and an executor exists, in which case the work
        // runs outside this lock.
        if (getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableSingleThread", true)) {
            handlePageStart(pageInfo);
        } else {
            if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
                handlePageStart(pageInfo);
            } else {
                if (getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
                    ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
                    if (executor != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                handlePageStart(pageInfo);
                            }
                        });
                    } else {
                        handlePageStart(pageInfo);
                    }
                } else {
                    handlePageStart(pageInfo);
                }
            }
        }
    }

    private void handlePageStart(PageInfo pageInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        // The page token is the map key, so pages without one cannot be registered and are
        // ignored.
        if (pageInfo == null || pageInfo.getPageToken() == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageStart: " + pageInfo.getString());
        bindPage(pageInfo);
        // Runs after bindPage, so resetForward inside it has already checked the end flags of the
        // sub-pages stored before this start; the newly bound PageInfo is then marked open.
        pageInfo.setPageEnd(false);
    }

    /**
     * 页面结束
     *
     * @param pageInfo
     */
    public void pageEnd(final PageInfo pageInfo) {
        // Unlike pageStart this is not synchronized and has no single-thread flag; it queues only
        // when the multi-process flag is on and an executor exists, otherwise it handles inline.
        if (getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handlePageEnd(pageInfo);
                    }
                });
                return;
            }
        }
        handlePageEnd(pageInfo);
    }

    private void handlePageEnd(PageInfo pageInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        if (pageInfo == null || pageInfo.getPageToken() == null) {
            return;
        }
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageEnd: " + pageInfo.getString());
        // Finds nothing for a page that was never started or whose entry was already removed by a
        // destroy.
        UserPage userPage = userPages.get(pageInfo.getPageToken());
        if (userPage == null) {
            ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find userPage, spm: " + pageInfo.getSpm(), BehaviorException.Type.PAGE_NOT_FOUND);
            return;
        }
        // Marks the end flag on the PageInfo stored in the matching slot of the UserPage, not on
        // the argument itself; a missing biz slot only logs a warning, while missing tiny or auto
        // slots report PAGE_NOT_FOUND, and any other type changes nothing.
        if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
            if (userPage.getBizPage() != null) {
                userPage.getBizPage().setPageEnd(true);
            } else {
                LoggerFactory.getTraceLogger().warn("BehaviorTracker", "pageEnd, could not find bizPage, spm: " + pageInfo.getSpm());
            }
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            if (userPage.getTinyPage() != null) {
                userPage.getTinyPage().setPageEnd(true);
            } else {
                ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find tinyPage, spm: " + pageInfo.getSpm(), BehaviorException.Type.PAGE_NOT_FOUND);
            }
        } else if (PageInfo.Type.AUTO.equals(pageInfo.getType())) {
            if (userPage.getAutoPage() != null) {
                userPage.getAutoPage().setPageEnd(true);
            } else {
                ExceptionHandler.handleException("BehaviorTracker", "pageEnd, could not find autoPage, spm: " + pageInfo.getSpm(), BehaviorException.Type.PAGE_NOT_FOUND);
            }
        }
    }

    public void pageDestroy(final PageInfo pageInfo) {
        if (getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handlePageDestroy(pageInfo);
                    }
                });
                return;
            }
        }
        handlePageDestroy(pageInfo);
    }

    private void handlePageDestroy(final PageInfo pageInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        if (pageInfo == null || pageInfo.getPageToken() == null) {
            return;
        }
        // Removal is deferred by 1000 ms on the tracker thread; until then, pageEnd, clicks and
        // the spm lookups still resolve this token.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes whatever is mapped to the token when the delay fires, including an entry
                // rebound by a new start within that second.
                userPages.remove(pageInfo.getPageToken());
            }
        }, 1000);
    }

    /**
     * 业务点击事件
     *
     * @param pageToken 服务于ap内当前页面的标识
     * @param clickInfo 业务点击事件的相关信息
     */
    public void bizClick(String pageToken, ClickInfo clickInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        dispatchClick(pageToken, clickInfo, PageInfo.Type.MANUAL);
    }

    /**
     * 用户浏览行为事件
     *
     * @param pageToken 服务于ap内当前页面的标识
     * @param clickInfo 浏览的曝光行为相关信息
     */
    public void autoClick(String pageToken, ClickInfo clickInfo) {
        if (!trackConfig.enableVersion87()) {
            return;
        }
        dispatchClick(pageToken, clickInfo, PageInfo.Type.AUTO);
    }

    /**
     * Same routing as pageEnd: queued on the log executor only when the multi-process flag is on
     * and an executor exists.
     */
    private void dispatchClick(final String pageToken, final ClickInfo clickInfo, final PageInfo.Type type) {
        if (getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleClick(pageToken, clickInfo, type);
                    }
                });
                return;
            }
        }
        handleClick(pageToken, clickInfo, type);
    }

    /**
     * An unknown or null token falls back to the current page; the click is dropped only when
     * neither exists.
     */
    private void handleClick(String pageToken, ClickInfo clickInfo, PageInfo.Type type) {
        UserPage userPage = getUserPage(pageToken);
        if (userPage == null) {
            userPage = currentUserPage;
        }
        if (userPage == null) {
            return;
        }
        if (PageInfo.Type.MANUAL.equals(type)) {
            // A business click on an ended biz page is dropped unless enableBizClickDelay is on;
            // with no biz page at all, the click is still recorded.
            if (userPage.getBizPage() != null && userPage.getBizPage().isPageEnd() && !trackConfig.enableBizClickDelay()) {
                return;
            }
            userPage.setLastBizClickInfo(clickInfo);
        } else if (PageInfo.Type.AUTO.equals(type)) {
            // Auto clicks are kept only on pages that have an auto page bound.
            if (userPage.getAutoPage() != null) {
                userPage.setLastAutoClickInfo(clickInfo);
            }
        }
        // Pushes the current page, not the page the click was recorded on, to the main process.
        MultiProcessTraceManager.updatePage(currentUserPage);
    }

    private void bindPage(PageInfo pageInfo) {
        UserPage userPage = createOrReusePage(pageInfo);
        // preparePage and logUnfinishedPages read currentUserPage as the previous page, so they
        // must run before it is replaced.
        if (!userPage.equals(currentUserPage)) {
            preparePage(userPage);
            logUnfinishedPages();
            if (currentUserPage != null) {
                // The refer page is the previous page as returned by cloneUserPage at the moment
                // of the switch.
                userPage.setReferPage(currentUserPage.cloneUserPage());
            }
            currentUserPage = userPage;
        } else {
            // The same page is starting again (same token as the current page), so no forward
            // event is traced; only next-page params are cleared and the forward flag may be
            // reset.
            BehaviorTrace.cleanNextPageParams(userPage);
            resetForward(userPage);
        }
        if (PageInfo.Type.MANUAL.equals(pageInfo.getType())) {
            userPage.setBizPage(pageInfo);
        } else if (PageInfo.Type.TINY.equals(pageInfo.getType())) {
            userPage.setTinyPage(pageInfo);
        } else if (PageInfo.Type.AUTO.equals(pageInfo.getType())) {
            userPage.setAutoPage(pageInfo);
        }
        // Marks the page as local and registers it under the new PageInfo's token before telling
        // the other process.
        userPage.setToOtherProcess(false);
        userPages.put(pageInfo.getPageToken(), userPage);
        MultiProcessTraceManager.updatePage(currentUserPage);
    }

    private static void resetForward(UserPage userPage) {
        // 复用页面时，只有所有子页面都已结束，才将forward置为false，否则保持不变
        if (userPage.getBizPage() != null && !userPage.getBizPage().isPageEnd()) {
            return;
        }
        if (userPage.getTinyPage() != null && !userPage.getTinyPage().isPageEnd()) {
            return;
        }
        if (userPage.getAutoPage() != null && !userPage.getAutoPage().isPageEnd()) {
            return;
        }
        userPage.setForward(false);
    }

    /**
     * Logs an error for each sub-page of the previous local page that was started but not ended;
     * pages received from another process are skipped.
     */
    private void logUnfinishedPages() {
        if (currentUserPage != null && !currentUserPage.isFromOtherProcess()) {
            if (currentUserPage.getBizPage() != null && !currentUserPage.getBizPage().isPageEnd()) {
                LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last biz page not end : " +
                        currentUserPage.getBizPage().getSpm());
            }

            if (currentUserPage.getTinyPage() != null && !currentUserPage.getTinyPage().isPageEnd()) {
                LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last tiny page not end : " +
                        currentUserPage.getTinyPage().getSpm() + " | " + currentUserPage.getTinyPage().getPageName());
            }

            if (currentUserPage.getAutoPage() != null && !currentUserPage.getAutoPage().isPageEnd()) {
                LoggerFactory.getTraceLogger().error("BehaviorTracker", "new page start, last auto page not end : " +
                        currentUserPage.getAutoPage().getSpm() + " | " + currentUserPage.getAutoPage().getPageName());
            }
        }
    }

    private UserPage createOrReusePage(PageInfo pageInfo) {
        // In a non-main process, onPageCreate may replace currentUserPage through setLastUserPage
        // before bindPage compares against it, so the forward decision then uses the page reported
        // by the main process.
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            if (currentUserPage != null && currentUserPage.getPageToken().equals(pageInfo.getPageToken())) {
                return currentUserPage;
            } else {
                return new UserPage(pageInfo.getPageToken(), pageInfo.getPageType());
            }
        } else {
            UserPage userPage;
            // 判断上个页面是否和当前页面是同一页面
            if (currentUserPage != null && currentUserPage.getPageToken().equals(pageInfo.getPageToken())) {
                userPage = currentUserPage;
            } else {
                userPage = new UserPage(pageInfo.getPageToken(), pageInfo.getPageType());
            }
            MultiProcessTraceManager.onPageCreate(userPage);
            return userPage;
        }
    }

    /**
     * 1.判断是否为下钻路径，并且做标记
     * 2.如果是下钻路径，埋下钻事件，否则，继承上一个page的info
     */
    private void preparePage(UserPage userPage) {
        // decideForward must run first because the branch reads the forward flag it sets.
        decideForward(userPage);
        if (userPage.isForward()) {
            tracePageForward(userPage);
        } else {
            inheritPageState(userPage);
        }
    }

    private void tracePageForward(UserPage userPage) {
        LoggerFactory.getTraceLogger().info("BehaviorTracker", "pageForward, currentUserPage: " + currentUserPage);
        if (currentUserPage != null) {
            // The source page is set only on forward steps; returns to a page get it from
            // inheritPageState instead.
            userPage.setSrcPage(currentUserPage.cloneUserPage());
            BehaviorTrace.trace(userPage, currentUserPage);
        } else {
            // 没有上一个页面时，埋激活事件
            BehaviorTrace.traceStartup(userPage);
        }
    }

    /**
     * Example: A, then B, then back to A; A's token is still registered, so the fresh UserPage
     * built for A copies A's old source page, trace info and startup id.
     */
    private void inheritPageState(UserPage userPage) {
        UserPage oldUserPage = getUserPage(userPage.getPageToken());
        if (oldUserPage != null) {
            userPage.setSrcPage(oldUserPage.getSrcPage());
            BehaviorTrace.cleanNextPageParams(oldUserPage);
            userPage.setTraceInfo(oldUserPage.getTraceInfo());
            userPage.setStartupId(oldUserPage.getStartupId());
        }
    }

    public UserPage getUserPage(String pageToken) {
        // Checked up front because ConcurrentHashMap.get throws on a null key.
        if (pageToken == null) {
            return null;
        }
        return userPages.get(pageToken);
    }

    /**
     * Forward means no current page exists, or the current page came from another process while
     * the multi-process flag is off, or the token has no registered entry (never started or
     * already removed); otherwise the start is a return.
     */
    private void decideForward(UserPage userPage) {
        if (currentUserPage == null) {
            userPage.setForward(true);
        } else {
            if (currentUserPage.isFromOtherProcess() &&
                    !getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("SpmTrackerEnableMultiProcess", false)) {
                userPage.setForward(true);
            } else {
                if (getUserPage(userPage.getPageToken()) == null) {
                    userPage.setForward(true);
                } else {
                    userPage.setForward(false);
                }
            }
        }
    }

    /**
     * Marks the page as coming from another process, which makes logUnfinishedPages skip it and,
     * with the multi-process flag off, makes the next start count as forward.
     */
    public void setLastUserPage(UserPage userPage) {
        if (userPage == null) {
            return;
        }
        currentUserPage = userPage;
        currentUserPage.setFromOtherProcess(true);
    }

    /**
     * ap激活事件
     *
     * @param startupId
     */
    public void startup(String startupId) {
        doStartup(startupId);
    }

    /**
     * ap激活事件
     *
     * @param startupId  本次激活的id，用于串联同一次激活事件中的start、stat、截获的页面；stat、截获的页面必须传递
     * @param startupUrl 本次启动来源，由business自定义传递吧
     */
    public void startup(String startupId, String startupUrl) {
        // The startup event is always recorded; the broadcast to the app's own package is sent
        // only when "kStarupTransEnable" is on, and any failure is logged instead of thrown.
        doStartup(startupId);
        try {
            if (!getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("kStarupTransEnable", false)) {
                return;
            }
            StartupManager.updateStartup(startupId, startupUrl);
            Intent startIntent = new Intent("behaviorTrackerStartup");
            startIntent.putExtra("startup_id", startupId);
            startIntent.putExtra("startupUrl", startupUrl);
            startIntent.setPackage(LoggerFactory.getLogContext().getApplicationContext().getPackageName());
            LoggerFactory.getLogContext().getApplicationContext().sendBroadcast(startIntent);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("BehaviorTracker", "startup error", t);
        }
    }

    public void doStartup(String startupId) {
        // Replaces the startup event held by BehaviorTrace, which getLastUserPageInMainProcess
        // later reads and clears.
        BehaviorTrace.updateStartupEvent(new StartupEvent(startupId));
    }

    /**
     * 自动传递给接下来的所有子页面，前提是父页面保存了这些参数
     *
     * @param view
     * @param pageCommonParams
     */
    public void setPageCommonParams(Object view, Map<String, String> pageCommonParams) {
        String key = SpmUtils.getViewKey(view);
        // Calls with a null view key or null params are ignored and keep the earlier slot.
        if (key != null && pageCommonParams != null) {
            this.pageCommonViewKey = key;
            this.pageCommonParams = pageCommonParams;
        }
    }

    public Map<String, String> getPageCommonParams(Object view) {
        String key = SpmUtils.getViewKey(view);
        // Returns the params only for the same view key that stored them, otherwise null.
        if (key != null && key.equals(this.pageCommonViewKey)) {
            return this.pageCommonParams;
        }
        return null;
    }

    /**
     * 获取指定页面的源页面的标识
     *
     * @param pageToken 服务于ap内当前页面的标识
     * @return 返回源页面的标识
     */
    public String getBizSrcSpm(String pageToken) {
        // Returns an empty string for an empty token or a page without a source page; with
        // enableVersion87 off, the answer comes from SpmTrackIntegrator.
        if (TextUtils.isEmpty(pageToken)) {
            return "";
        }
        if (getTrackConfig().enableVersion87()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
            if (userPage != null && userPage.getSrcPage() != null) {
                return userPage.getSrcPage().getBizSpm();
            }
            return "";
        } else {
            return SpmTrackIntegrator.getInstance().getSrcSpm(pageToken);
        }
    }

    /**
     * 获取上一页spm
     *
     * @param pageToken 服务于ap内当前页面的标识
     * @return 返回上一页面的标识
     */
    public String getBizReferSpm(String pageToken) {
        // Same rules as getBizSrcSpm, but reads the refer page set in bindPage.
        if (TextUtils.isEmpty(pageToken)) {
            return "";
        }
        if (getTrackConfig().enableVersion87()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
            if (userPage != null && userPage.getReferPage() != null) {
                return userPage.getReferPage().getBizSpm();
            }
            return "";
        } else {
            return SpmTrackIntegrator.getInstance().getReferSpm(pageToken);
        }
    }
}
