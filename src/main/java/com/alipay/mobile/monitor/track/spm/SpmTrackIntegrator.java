/*
 * Tracks page visits as a lazily created singleton: doPageStart records each view's PageInfo in
 * pageInfoMap, and doPageEnd times the visit and sends a "pageMonitor" behaviour log from the log
 * executor. Page start decides whether a visit is a first open, a repeat, a back, a multi-step
 * back or a tab switch, and it pushes a PageChinfo onto pageVisitStack. One-shot "next page"
 * values (trace params, newChinfo/scm, ext params) are stored beforehand and consumed by the next
 * forward page start. Calls that reach a page before its start are held as a single pending chinfo
 * and a single pending trace-param set, and both are replayed when that page starts. Pages whose
 * views are garbage collected are purged once more than PAGE_INFO_MAX_SIZE views are tracked.
 */
package com.alipay.mobile.monitor.track.spm;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.GlobalPageManager;
import com.alipay.android.phone.wallet.spmtracker.SpmInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.tracker.ClickInfo;
import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.trace.BehaviorTrace;
import com.alipay.mobile.monitor.track.tracker.trace.StartupManager;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;
import com.alipay.mobile.monitor.track.tracker.usertrack.MultiProcessTraceManager;
import com.alipay.mobile.monitor.track.tracker.utils.ThreadUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class SpmTrackIntegrator {

    private static final String TAG = SpmTrackIntegrator.class.getSimpleName();
    public static final int PAGE_INFO_MAX_SIZE = 30; //Page info的最大调试，超过时回收map的内存
    public static final String SEPARATOR_CHAR = "__"; //短分隔符，连接同类型的元素
    public static final String END_SEPARATOR_CHAR = "_"; //结尾分隔符，表示一个总结结尾
    static final int DEFAULT_TRACE_STEP = 3; // 默认能设上下文参数的最大步数
    static final int MAX_TRACE_STEP = 5; // 最大的步数
    /**
     * Bound to the main looper, so the delayed purge in doPageDestroy runs on the UI thread
     * whatever thread asked for it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadPoolExecutor executor;

    /**
     * Key under which tagViewSpm stores a view's spm through View.setTag; setTagId replaces it,
     * and only tags set afterwards use the new key.
     */
    private int tagId = 0x2507006b;

    private static SpmTrackIntegrator instance;
    //是否从chinfoChain线程池取数据
    private boolean chinfoChainUsePool = false;

    private IAutoTrackIntegrator autoTrackIntegrator;

    private IAppParamsGetter appParamsGetter;

    /**
     * Keyed by SpmUtils.getViewKey of the page object; entries leave on view detach, on the
     * delayed destroy, or when recycleReleasedPages finds the view collected.
     */
    private Map<String, PageInfo> pageInfoMap = new ConcurrentHashMap<String, PageInfo>();
    /**
     * Receives the WeakReferences registered in doPageStart once their views are collected, which
     * is how recycleReleasedPages learns which keys to destroy.
     */
    private ReferenceQueue referenceQueue = new ReferenceQueue();
    /**
     * Maps each registered WeakReference to its view key; its size, not pageInfoMap's, decides
     * when recycling runs, and String page objects are never added.
     */
    private Map<WeakReference, String> weakRefKeyMap = new ConcurrentHashMap<WeakReference, String>();
    private SpmTrackerListener spmTrackerListener;

    /**
     * Most recent click spm from setLastClickViewSpm; doPageStart copies it into the new page's
     * referClickSpm and into the SpmInfo it builds.
     */
    public String lastClickViewSpm = "";

    /**
     * Extra key/value pairs for the next forward page; doPageStart copies them into that page's
     * nextPageExtParams, and cleanTraceParams clears them once used.
     */
    private final Map<String, String> nextPageExtParams = new ConcurrentHashMap<>();
    /**
     * One-shot newChinfo for the next forward page, paired with nextPageScm; either may be null
     * but not both, since setNextPageNewChinfo ignores a double null.
     */
    private String nextPageNewChinfo;
    private String nextPageScm;
    /**
     * Set when a forward page start has applied nextPageNewChinfo/nextPageScm; the getters then
     * return null and cleanTraceParams(false) drops the values.
     */
    private boolean nextPageNewChinfoUsed;
    /**
     * 调用getNextPageNewChinfo(true)取过后为true，之后不再返回newChinfo。
     */
    private boolean nextPageNewChinfoPolled;
    /**
     * Trace params set by setNextPageParams, applied by the next forward doPageStart with
     * nextPageParamsMaxStep as the step.
     */
    private String nextPageParams;
    private int nextPageParamsMaxStep;
    /**
     * Consumption by a native page start; the tiny path below keeps its own flag, so one value can
     * be taken once by each consumer.
     */
    private boolean nextPageParamsUsed;
    private boolean nextPageParamsForTinyUsed;
    /**
     * Reset by every doSetNextPageExtParam call, so a key added after a page consumed the map is
     * handed to the next forward page too.
     */
    private boolean nextPageExtParamsUsed;

    /**
     * Page most recently started or set with setCurrentPageInfo; it stays set after that page
     * ends, and doPageStart reads it as the previous page when building refer fields.
     */
    private PageInfo currentPageInfo;
    /**
     * Last page doPageEnd actually ended; a repeated end for an already ended page does not change
     * it.
     */
    private PageInfo lastClosedPageInfo;
    /**
     * True between setCurrentPageInfo and the next doPageStart of a new or resumed page; while
     * true, a multi-step back counts as forward and inherits trace params.
     */
    private boolean currentPageSetExternally;

    /**
     * Sent as "fromHome" in page-end logs; doPageEnd resets it to false after each end, so it
     * covers at most one page end.
     */
    private boolean isLeaveHint = false;

    /**
     * One PageChinfo per page start, newest on top; chinfo from clicks goes to the top entry and
     * chinfo from an opened page goes to the entry below it.
     */
    private final Stack<PageChinfo> pageVisitStack = new Stack<PageChinfo>();
    /**
     * Holds only the latest chinfo given for a page not yet started; doPageStart applies it if the
     * keys match and discards it either way.
     */
    private PageChinfo pendingChinfo;
    /**
     * Same single-slot holding as pendingChinfo, for setPageParams calls that arrive before their
     * page starts.
     */
    private PendingTraceParams pendingTraceParams;

    private OnTagViewSpmListener onTagViewSpmListener;

    //获取chinfo是否是否缓存
    private boolean chinfoChainUseCache = true;
    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SpmTrackIntegrator getInstance(){
        if(instance == null){
            instance = new SpmTrackIntegrator();
        }
        return instance;
    }
    
    boolean isGetChinfoChainUsePool() {
        return chinfoChainUsePool;
    }

    public void setGetChinfoChainUsePool(boolean useExcutePool) {
        this.chinfoChainUsePool = useExcutePool;
    }

    boolean isGetChinfoChainUseCache() {
        return chinfoChainUseCache;
    }

    public void setGetChinfoChainUseCache(boolean useCache) {
        this.chinfoChainUseCache = useCache;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public void setAutoTrackIntegrator(IAutoTrackIntegrator integrator) {
        this.autoTrackIntegrator = integrator;
    }

    public void setAppParamsGetter(IAppParamsGetter appParamsGetter) {
        this.appParamsGetter = appParamsGetter;
    }

    /**
     * When nothing was configured this triggers lite-process mode on every call and still returns
     * null, so callers must handle null.
     */
    public IAppParamsGetter getAppParamsGetter(){
        if(null == appParamsGetter) {
            // 没有配置AppParamsGetter的话，就lite模式吧
            SpmUtils.runPiplineValveInLiteProcess();
        }
        return appParamsGetter;
    }

    /**
     * Reported as "fromHome" in the next page-end log only; doPageEnd clears it afterwards.
     */
    public void setmIsLeaveHint(boolean isLeaveHint) {
        this.isLeaveHint = isLeaveHint;
    }

    public void setOnTagViewSpmListener(OnTagViewSpmListener listener) {
        onTagViewSpmListener = listener;
    }

    public void initConfig(String mspmTrackerEabledStr) {
    }

    public void logPageStartWithSpmId(final String spm, final Object view) {
        logPageStartWithSpmId(spm, view, 5);
    }
    /**
     * With the "SpmTrackerEnableSingleThread" flag on (its default) and a log executor available,
     * the start is queued there so it runs in order with page-end reports; otherwise it runs on
     * the calling thread. The two-argument overload passes page type 5.
     */
    public void logPageStartWithSpmId(final String spm, final Object view, final int pageType) {
        boolean isSingleThread = BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig(
                "SpmTrackerEnableSingleThread", true);
        if(isSingleThread) {
            ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
            if(executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        doPageStart(spm, view, pageType);
                    }
                });
            } else {
                doPageStart(spm,view,pageType);
            }
        } else {
            doPageStart(spm, view, pageType);
        }
    }

    /**
     * Registers a placeholder PageInfo for a view that needs ids (for RPC) before its page has
     * started, using "-" in place of the spm, e.g. pageId "-__<deviceId>__<start time from
     * c10to64>_". doPageStart later treats justRpc pages as new pages but keeps these ids. An
     * existing entry is left untouched.
     */
    void doPageStartForRpc(Object view) {
        if (view == null) {
            LoggerFactory.getTraceLogger().info(TAG, "Start_view is null or spm is null");
            return;
        }

        String key = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "Start_view.toString() is null");
            return;
        }

        PageInfo pageInfo = pageInfoMap.get(key);
        if (pageInfo == null) {
            pageInfo = new PageInfo();
            pageInfo.pageStartTime10 = System.currentTimeMillis();
            pageInfo.pageStartUpTime10 = SystemClock.uptimeMillis();
            pageInfo.pageStartTime64 = SpmUtils.c10to64(pageInfo.pageStartTime10);
            pageInfo.pageId = "-" + SEPARATOR_CHAR + LoggerFactory.getLogContext().getDeviceId() + SEPARATOR_CHAR
                              + pageInfo.pageStartTime64 + END_SEPARATOR_CHAR;
            pageInfo.miniPageId = "-" + SEPARATOR_CHAR + pageInfo.pageStartTime64 + END_SEPARATOR_CHAR;
            pageInfo.justRpc = true;
            pageInfoMap.put(key, pageInfo);
        }
    }

    /**
     * Three paths: a key that is unknown or only an RPC placeholder gets a new-page setup; a key
     * whose page has ended is a resume, classified as repeat, back, multi-step back or tab switch;
     * a key whose page is still open only has its spm updated and a fresh pageStart sent. Only
     * forward visits consume the next-page values.
     */
    public void doPageStart(String spm, Object view, int pageType) {
        if (view == null || TextUtils.isEmpty(spm)) {
            LoggerFactory.getTraceLogger().info(TAG, "Start_view is null or spm is null");
            return;
        }

        String key = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "Start_view.toString() is null");
            return;
        }
        // The listener hears every start with a valid key, including the spm-update case at the
        // end.
        if (spmTrackerListener != null) {
            spmTrackerListener.startSpmPage(key, spm, null);
        }

        PageInfo pageInfo = pageInfoMap.get(key);
        // isEnd true means the page was ended and is being shown again; false with an entry means
        // start was called twice without an end.
        if (pageInfo == null || pageInfo.isEnd || pageInfo.justRpc) {
            // Passed to SpmInfo: 1 when this start cleared the pending next-page values, 0 when
            // they were kept.
            int cleanNextPageParams;
            if (pageInfo == null || pageInfo.justRpc) {
                // Purging here, before the new page is registered, keeps the tracked-view count
                // bounded at about PAGE_INFO_MAX_SIZE plus views not yet collected.
                recycleReleasedPages();

                if (!(view instanceof String)) {
                    // String keys are not registered, as they do not track a page object's
                    // lifetime through a weak reference.
                    weakRefKeyMap.put(new WeakReference(view, referenceQueue), key);
                }
                if (pageInfo == null) {
                    pageInfo = new PageInfo();
                }
                pageInfo.pageKey = key;
                pageInfo.pageType = pageType;
                // The previous page is cloned so later changes to it do not alter this page's
                // referPageInfo.
                if (currentPageInfo != null) {
                    pageInfo.referPageInfo = PageInfo.clonePageInfo(currentPageInfo);
                }
                // Must run before currentPageInfo is replaced below, since it shifts the previous
                // page's trace params into this page.
                inheritTraceParams(pageInfo);
                if(currentPageInfo != null){
                    pageInfo.refer2 = currentPageInfo.refer;
                }
                // onPageCreate only runs on this path; the resume path calls onPageResume instead.
                TrackerHelper.instance.onPageCreate(view, pageInfo);
                cleanNextPageParams = 0;
            } else {
                // Clear the previous visit's flags so only the case chosen below is reported;
                // isFirst false marks this as a later visit.
                pageInfo.pageBack = false;
                pageInfo.multistepBack = false;
                pageInfo.pageRepeat = false;
                pageInfo.reEnter = false;
                pageInfo.isFirst = false;
                // Same object as the current page means the page was started again with no other
                // page in between.
                if (pageInfo ==  currentPageInfo) {
                    // 页面打开两次的情况
                    pageInfo.pageRepeat = true;
                } else if (TrackerHelper.instance.checkIsPageBack(view)) {
                    pageInfo.pageBack = true;
                } else if (TrackerHelper.instance.checkIsMultistepBack(view)) {
                    // A multi-step back after setCurrentPageInfo is treated as forward, so this
                    // page inherits the externally set page's trace params.
                    pageInfo.multistepBack = true;
                    if (currentPageSetExternally) {
                        inheritTraceParams(pageInfo);
                    }
                } else {
                    pageInfo.tabSwitch = true;
                }
                // Every resume except an externally set multi-step back discards unconsumed
                // next-page values so they cannot leak into a later page.
                if (!pageInfo.multistepBack || !currentPageSetExternally) {
                    cleanTraceParams(true);
                    cleanNextPageParams = 1;
                } else {
                    cleanNextPageParams = 0;
                }
                // Pops the stack down to this page's earlier entry and drops chinfo recorded after
                // it; the push below then gives the page a fresh entry.
                removePageChinfos(key);
                TrackerHelper.instance.onPageResume(view);
            }
            pageInfo.isEnd = false;

            // Pushed with a null chinfo; doAppendChinfoWhenClick or doAppendChinfoWhenOpenPage
            // fill it in later.
            synchronized (pageVisitStack) {
                pageVisitStack.push(new PageChinfo(null, key));
            }
            TrackerHelper.instance.parseTraceParams();
            // referPage comes from the clone made on first open, while refer comes from whichever
            // page is current now, so on a resume the two can differ.
            pageInfo.referPage = PageInfo.getRefer(pageInfo.referPageInfo);
            pageInfo.refer = PageInfo.getRefer(currentPageInfo);
            // Uptime is kept next to wall time so stay time can be measured without device clock
            // changes.
            pageInfo.pageStartUpTime10 = SystemClock.uptimeMillis();
            pageInfo.pageStartTime10 = System.currentTimeMillis();
            pageInfo.pageStartTime64 = SpmUtils.c10to64(pageInfo.pageStartTime10);
            pageInfo.spm = spm;
            // Placeholder pages keep the "-" ids given by doPageStartForRpc, and only their flag
            // is cleared; other pages get ids of spm, device id and start time, e.g.
            // "a.b__<deviceId>__<t64>_".
            if (!pageInfo.justRpc) {
                pageInfo.pageId = spm + SEPARATOR_CHAR + LoggerFactory.getLogContext().getDeviceId() + SEPARATOR_CHAR
                                  + pageInfo.pageStartTime64 + END_SEPARATOR_CHAR;
                pageInfo.miniPageId = spm + SEPARATOR_CHAR + pageInfo.pageStartTime64 + END_SEPARATOR_CHAR;
            } else {
                pageInfo.justRpc = false;
            }
            pageInfo.referClickSpm = getLastClickViewSpm();
            // Re-put even when the entry already existed, so placeholder and resumed pages are
            // stored under the current key.
            pageInfoMap.put(key, pageInfo);
            if (autoTrackIntegrator != null) {
                autoTrackIntegrator.addPageInfo(key, pageInfo);
            }

            // From here on this page is the refer source for the next doPageStart and the target
            // of current-page checks.
            currentPageInfo = pageInfo;
            LoggerFactory.getLogContext().setCurrentPageId(pageInfo.pageId);

            SpmInfo spmInfo = new SpmInfo(pageInfo.pageId, pageInfo.spm, "", lastClickViewSpm, pageInfo.refer, null,pageInfo.pageKey,pageInfo.chinfoNode);
            // Forward means none of repeat, back, tab switch or (unless set externally) multi-step
            // back; the same condition guards the next-page block below.
            spmInfo.setForward((!pageInfo.pageRepeat && !pageInfo.pageBack && (!pageInfo.multistepBack || currentPageSetExternally)) && !pageInfo.tabSwitch ? 1 : 0);
            spmInfo.setCleanNextPageParams(cleanNextPageParams);

            if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("enableSpmTrackerGPM", false)) {
                GlobalPageManager.getInstance().bizPageStart(spmInfo);
            }

            com.alipay.mobile.monitor.track.tracker.PageInfo info =
                    (new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(key)
                            .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                            .pageId(pageInfo.pageId)
                            .spm(spm)
                            .pageType(SpmUtils.convertPageType(pageType))
                            .build());
            // Both start paths report to BehaviorTracker with the MANUAL type and this page's id
            // and converted page type.
            BehaviorTracker.getInstance().pageStart(info);

            // Refer values are read after bizPageStart has recorded this page with
            // GlobalPageManager.
            if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("enableSpmTrackerGPM", false)) {
                pageInfo.biz_page_refer = SpmUtils.getRefer(GlobalPageManager.getInstance().getLastBizPage());
                pageInfo.frame_page_refer = SpmUtils.getRefer(GlobalPageManager.getInstance().getLastFramePage());
                pageInfo.biz_click_refer = SpmUtils.getLastClick(GlobalPageManager.getInstance().getLastBizPage());
                pageInfo.frame_click_refer = SpmUtils.getLastClick(GlobalPageManager.getInstance().getLastFramePage());
            }

            // Runs only for forward visits, the only ones that take the one-shot next-page values.
            if (!pageInfo.pageRepeat && !pageInfo.pageBack && (!pageInfo.multistepBack || currentPageSetExternally) && !pageInfo.tabSwitch) {
                TrackerHelper.TrackerParams params = TrackerHelper.instance.getTrackerParams(view);
                // Values from setNextPageParams take priority over params parsed by TrackerHelper,
                // and are applied with override true.
                if (nextPageParams != null && !nextPageParamsUsed) {
                    doSetPageParams(nextPageParams, view, nextPageParamsMaxStep, true);
                    nextPageParamsUsed = true;
                } else if (params != null && params.pageParams != null) {
                    // Parsed pageParams also act as chinfo for the opened page, so the previous
                    // page's stack entry gets them before they are set as trace params without
                    // override.
                    doAppendChinfoWhenOpenPage(params.pageParams, view);

                    doSetPageParams(params.pageParams, view, params.tracestep, false);
                    setGlobalPageParams(params.pageParams, key, params.tracestep, false);
                }
                if ((nextPageNewChinfo != null || nextPageScm != null) && !nextPageNewChinfoUsed) {
                    setPageNewChinfo(view, nextPageNewChinfo, nextPageScm);
                    nextPageNewChinfoUsed = true;
                }

                // Copied under the map's lock so a concurrent setNextPageExtParam cannot change
                // the copy while it is made.
                if (!nextPageExtParams.isEmpty() && !nextPageExtParamsUsed) {
                    synchronized (nextPageExtParams) {
                        pageInfo.nextPageExtParams = new HashMap<>(nextPageExtParams);
                    }
                    nextPageExtParamsUsed = true;
                }

                // The src fields are frozen from the refer values only on forward visits; on backs
                // and switches they keep what the first open set.
                pageInfo.biz_page_src = pageInfo.biz_page_refer;
                pageInfo.frame_page_src = pageInfo.frame_page_refer;
                pageInfo.biz_click_src = pageInfo.biz_click_refer;
                pageInfo.frame_click_src = pageInfo.frame_click_refer;
            }

            LoggerFactory.getTraceLogger().info(TAG, "page start " + key + " name = " + view.getClass().getName() + " spm = " + spm);

            try {
                // Page entries of View pages are dropped as soon as the view detaches, apart from
                // the delayed destroy.
                if (view instanceof View) {
                    ((View) view).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                        @Override
                        public void onViewAttachedToWindow(View v) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            pageInfoMap.remove(key);
                            if (autoTrackIntegrator != null) {
                                autoTrackIntegrator.removePageInfo(key);
                            }
                        }

                    });
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            // SpmMonitor is told the top page on every start outside the spm-update path.
            SpmMonitor.INTANCE.setmTopPage(view);

            // Reset only after the forward decision and trace inheritance above, which read it.
            currentPageSetExternally = false;

            //pending chinfo
            try {
                // Replayed after this page is registered and current, because the replayed calls
                // refuse pages that are missing or not current.
                if (pendingChinfo != null) {
                    if (pendingChinfo.getPageKey().equals(key)) {
                        doAppendChinfoWhenOpenPage(pendingChinfo.getChinfo(), view);
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "pendingAppendChinfo not match, pending key: "
                                    + pendingChinfo.getPageKey() + ", current key: " + key);
                    }
                    pendingChinfo = null;
                }
                // Replays a setPageParams call made before start, both locally and through
                // setGlobalPageParams, with its original step and override.
                if (pendingTraceParams != null) {
                    if (pendingTraceParams.pageKey.equals(key)) {
                        doSetPageParams(pendingTraceParams.params, view, pendingTraceParams.step, pendingTraceParams.override);
                        setGlobalPageParams(pendingTraceParams.params, key, pendingTraceParams.step, pendingTraceParams.override);
                    } else {
                        LoggerFactory.getTraceLogger().info(TAG, "pendingSetPageParams not match, pending key: "
                                    + pendingTraceParams.pageKey + ", current key: " + key);
                    }
                    pendingTraceParams = null;
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "pendingAppendChinfo error", e);
            }
        } else {
            // Start without end: only the spm changes; ids, start time, the stack and next-page
            // values stay as they were.
            LoggerFactory.getTraceLogger().info(TAG, "Start_not call end,and start twice,update spm");
            pageInfo.spm = spm;
            if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("enableSpmTrackerGPM", false)) {
                GlobalPageManager.getInstance().updateBizSpm(key, spm);
            }
            if (autoTrackIntegrator != null) {
                autoTrackIntegrator.updatePageInfo(key, pageInfo);
            }
            com.alipay.mobile.monitor.track.tracker.PageInfo info =
                    (new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(key)
                            .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                            .pageId(pageInfo.pageId)
                            .spm(spm)
                            .pageType(SpmUtils.convertPageType(pageType))
                            .build());
            BehaviorTracker.getInstance().pageStart(info);
        }
    }

    /**
     * Pops the stack down to and including the newest entry for pageKey, collecting keys whose
     * entry had chinfo, and deletes their chains after the lock is released. Example: stack A(c1),
     * B(null), C(c3) and resume of A pops C, B and A, then deletes chains for C and A. Nothing is
     * popped if pageKey is absent.
     */
    private void removePageChinfos(String pageKey) {
        List<String> pageKeys = new ArrayList<String>();
        synchronized (pageVisitStack) {
            // Without this check an unknown key would empty the whole stack.
            if (!containsKey(pageKey)) {
                return;
            }
            while (!pageVisitStack.empty()) {
                PageChinfo pageChinfo = pageVisitStack.pop();
                if(pageChinfo.getChinfo() != null) {
                    pageKeys.add(pageChinfo.getPageKey());
                    LoggerFactory.getTraceLogger().info(TAG, "deletePageChinfo , chinfoNode: " + pageChinfo.getChinfo());
                }
                if (pageChinfo.getPageKey().equals(pageKey)) {
                    break;
                }
            }
        }
        if(pageKeys.size() > 0) {
            ChinfoChainManager.getInstance().deleteChinfo(pageKeys.toArray(new String[pageKeys.size()]));
        }
    }

    /**
     * Linear search of pageVisitStack; removePageChinfos calls it while holding the pageVisitStack
     * lock.
     */
    boolean containsKey(String pageKey) {
        for (PageChinfo pageChinfo : pageVisitStack) {
            if (pageKey.equals(pageChinfo.getPageKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shifts each trace param of the current page one slot deeper, keeping it only while its slot
     * stays below its step. Example: a value at slot 0 with step 3 moves to slot 1 (1 < 3), then
     * to slot 2 (2 < 3), and is dropped on the third page (3 < 3 fails).
     */
    private void inheritTraceParams(PageInfo pageInfo) {
        if (currentPageInfo != null) {
            for (int i = 0; i < currentPageInfo.traceParams.length; i++) {
                if (i + 1 < currentPageInfo.traceSteps[i]) {
                    pageInfo.traceParams[i + 1] = currentPageInfo.traceParams[i];
                    pageInfo.traceSteps[i + 1] = currentPageInfo.traceSteps[i];
                }
            }
        }
    }

    public PageInfo logPageEndWithSpmId(final String spm, final Object view, final String bizCode,
                                        HashMap<String, String> extras) {
        return doPageEnd(spm, view, bizCode, extras);
    }

    /**
     * Returns null when the view, spm, key or entry is missing; for an already ended page it
     * returns the stored PageInfo without logging again. Otherwise it marks the page ended,
     * computes stay times, builds the behaviour log and sends it from the log executor when one
     * exists.
     */
    public PageInfo doPageEnd(final String spm, final Object view, final String bizCode,
                                        HashMap<String, String> extras) {

        if (view == null || TextUtils.isEmpty(spm)) {
            LoggerFactory.getTraceLogger().info(TAG, "End_View is null or spm is null");
            return null;
        }


        String key = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "End_view.toString() is null");
            return null;
        }

        final PageInfo pageInfo = pageInfoMap.get(key);
        if (pageInfo == null) {
            LoggerFactory.getTraceLogger().info(TAG, "End_pageInfo is null");
            return null;
        }

        if (spmTrackerListener != null) {
            spmTrackerListener.endSpmPage(view, spm, SpmUtils.copyMap(extras));
        }
        // The listener has already been called, so a repeated end still reaches it but nothing is
        // reported twice.
        if (pageInfo.isEnd) {
            LoggerFactory.getTraceLogger().info(TAG, "is already call pageEnd");
            return pageInfo;
        }
        // Non-forced: only next-page values already used by a page start are dropped; unused ones
        // stay for the next page.
        cleanTraceParams(false);
        LoggerFactory.getTraceLogger().info(TAG, "pageEnd, spm :" + spm+", view key: "+key);
        pageInfo.isEnd = true;

        com.alipay.mobile.monitor.track.tracker.PageInfo info =
                (new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(key)
                        .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                        .pageId(pageInfo.pageId)
                        .spm(spm)
                        .pageType(SpmUtils.convertPageType(pageInfo.pageType))
                        .build());
        BehaviorTracker.getInstance().pageEnd(info);

        // The log is filled here on the caller's thread with values that can change; extra fields
        // are added later in reportPageEnd.
        final Behavor behavor = new Behavor();
        behavor.setParam1(pageInfo.refer);
        // Both wall-clock and uptime stay times are stored, e.g. start uptime 1,000 and end 6,500
        // give pageStayUpTime 5,500 ms.
        pageInfo.pageEndTime10 = System.currentTimeMillis();
        pageInfo.pageStayTime = pageInfo.pageEndTime10 - pageInfo.pageStartTime10;
        //calculate the new stay time with system uptime
        pageInfo.pageEndUpTime10 = SystemClock.uptimeMillis();
        pageInfo.pageStayUpTime = pageInfo.pageEndUpTime10 - pageInfo.pageStartUpTime10;
        // Uptime stay time is logged only when both newStayTimeEnable and useNewSatyTime are on;
        // otherwise the wall-clock difference is used.
        behavor.setParam2(String.valueOf(((BehaviorTracker.getInstance()
                .getTrackConfig().newStayTimeEnable())&&(BehaviorTracker.getInstance()
            .getTrackConfig().useNewSatyTime()))?pageInfo.pageStayUpTime:pageInfo.pageStayTime));

        behavor.setParam3(pageInfo.pageStartTime64);
        behavor.setPageId(pageInfo.pageId);
        behavor.setBehaviourPro(bizCode);
        behavor.setSeedID(pageInfo.spm);

        // Entries are cast to String; a non-String key or value ends the copy at that entry, and
        // the error is logged.
        if (extras != null) {
            try {
                Iterator it = extras.entrySet().iterator();
                Map.Entry entry = null;
                while (it.hasNext()) {
                    entry = (Map.Entry) it.next();
                    behavor.addExtParam((String) entry.getKey(),
                        (String) entry.getValue());
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }
        }

        // reportPageEnd can run after this method returns, so it reads PageInfo fields that later
        // page events may change.
        ThreadPoolExecutor executor = ThreadUtils.getLogExecutor();
        if(executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    reportPageEnd(behavor,pageInfo,bizCode,spm,view);
                }
            });
        } else {
            reportPageEnd(behavor,pageInfo,bizCode,spm,view);
        }

        if (autoTrackIntegrator != null) {
            autoTrackIntegrator.updatePageInfo(key, pageInfo);
        }

        // isLeaveHint is cleared after the log was built, so only this end carries the "fromHome"
        // value set before it.
        TrackerHelper.instance.onPagePause(view);
        isLeaveHint = false;
        lastClosedPageInfo = pageInfo;

        return pageInfo;
    }

    /**
     * Completes and sends the page-end log: trace and refer fields, a DAU marker for the first
     * upload of this spm today, and the gPath for pages the config lists as IPV pages; then it
     * runs the stay-time anomaly check.
     */
    private void reportPageEnd(final Behavor behavor,final PageInfo pageInfo,final String bizCode, final String spm, final Object view) {

        fillExtParams(behavor, pageInfo,view);

        boolean isReportDAU = false;
        // The DAU state is read before sending and updated only after, so the marker and the state
        // stay in step.
        if (null != LoggerFactory.getLogContext().getLogDAUTracker()) {
            isReportDAU = LoggerFactory.getLogContext().getLogDAUTracker().isUploadedToday(pageInfo.spm);
            if (!isReportDAU) {
                behavor.setRenderBizType(bizCode);
                behavor.addExtParam("kDAUTag", "Y");
                behavor.setBehaviourPro("DAU");
            }
        }

        if (BehaviorTracker.getInstance().getTrackConfig().isIPVPage(spm)) {
            String torchGPathSnapShot = TorchGPathManager.getInstance().getTorchGPathSnapshot(pageInfo.pageKey, spm);
            // "gpath_snapshot" records whether a per-page snapshot existed (1) or the current
            // global gPath had to be used instead (0).
            boolean isGPathSnapShotEmpty = TextUtils.isEmpty(torchGPathSnapShot);
            behavor.addExtParam5("gpath_snapshot", "" + (isGPathSnapShotEmpty ? 0 : 1));
            if (isGPathSnapShotEmpty) {
                torchGPathSnapShot = TorchGPathManager.getInstance().getTorchGPath();
            }
            
            if (!TextUtils.isEmpty(torchGPathSnapShot)) {
                try {
                    int byteLen = torchGPathSnapShot.getBytes("UTF-8").length;
                    // Lengths are compared in UTF-8 bytes, not characters. Over the configured
                    // maximum, the log only carries the maximum and length as "max|len" and a
                    // separate event carries the length and spm.
                    if (byteLen > BehaviorTracker.getInstance().getTrackConfig().getGPathMaxLength()) {
                        AntEvent.Builder builder = new AntEvent.Builder();
                        builder.setEventID("102113");
                        builder.setBizType("antlog");
                        builder.setLoggerLevel(3);
                        builder.addExtParam("content_length",String.valueOf(byteLen));
                        builder.addExtParam("spm",spm);
                        //当gPath大于15Kb时只上报长度，内容主动丢弃
                        if(byteLen <= 15 * 1024 ) {
                            // The path text is put in the oversize event only up to 15 * 1024 =
                            // 15,360 bytes; longer paths send a fixed marker instead.
                            builder.addExtParam("content", torchGPathSnapShot);
                        } else {
                            builder.addExtParam("content", "gPath>15K");
                        }
                        AntEvent event = builder.build();
                        event.send();
                        LoggerFactory.getTraceLogger().error(TAG, "torch g path toolong = " + torchGPathSnapShot);
                        behavor.addExtParam5("torch_g_path_over_length", BehaviorTracker.getInstance().getTrackConfig().getGPathMaxLength() + "|" + byteLen);
                    } else {
                        behavor.addExtParam5("torch_g_path", torchGPathSnapShot);
                    }
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            } else {
                LoggerFactory.getTraceLogger().error(TAG, "g path is null");
            }
        }

        // SpmUtils.checkAntEvent decides whether the log goes out through SpmUtils.pageEvent or as
        // a "pageMonitor" behaviour event.
        if(SpmUtils.checkAntEvent(behavor)) {
            SpmUtils.pageEvent(behavor);
        } else {
            LoggerFactory.getBehavorLogger().event("pageMonitor", behavor);
        }

        if (null != LoggerFactory.getLogContext().getLogDAUTracker() && !isReportDAU) {
            LoggerFactory.getLogContext().getLogDAUTracker().updateSpmUploadState(pageInfo.spm);
        }

        reportStayTimeAnomaly(pageInfo);

    }
    
    void pageOnDestroy(String pageKey) {
        doPageDestroy(pageKey);
    }

    /**
     * Removal is delayed 1000 ms on the main thread, so reports that still look up the key in that
     * second find the entry; the purge also clears global page params and tells BehaviorTracker.
     */
    void doPageDestroy(final String key) {
        if (key == null) {
            return;
        }

        PageInfo pageInfo = pageInfoMap.get(key);
        if (pageInfo == null) {
            return;
        }

        // The posted task removes the key even if a new page with the same key started within the
        // delay.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageInfoMap.remove(key);
                if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("enableSpmTrackerGPM", false)) {
                    GlobalPageManager.getInstance().cleanGlobalPageParams(key);
                }
                if (autoTrackIntegrator != null) {
                    autoTrackIntegrator.removePageInfo(key);
                }
                com.alipay.mobile.monitor.track.tracker.PageInfo info =
                        (new com.alipay.mobile.monitor.track.tracker.PageInfo.Builder(key)
                                .type(com.alipay.mobile.monitor.track.tracker.PageInfo.Type.MANUAL)
                                .build());
                BehaviorTracker.getInstance().pageDestroy(info);
            }
        }, 1000);
    }

    /**
     * Passes a null page key and an empty click id, and always reports the click to
     * BehaviorTracker.
     */
    public void setLastClickViewSpm(String spm, Object view) {
        setLastClickViewSpm(null, "", spm, true);
    }

    /**
     * lastClickViewSpm and the current page's lastClickSpm are set even for spms that
     * SpmUtils.invalidSpm rejects; those only skip the click report and GlobalPageManager.
     */
    void setLastClickViewSpm(String pageKey, String clickId, String spm, boolean doReilService) {
        lastClickViewSpm = spm;
        if (!SpmUtils.invalidSpm(lastClickViewSpm)) {
            if (doReilService) {
                BehaviorTracker.getInstance().bizClick(pageKey,
                        new ClickInfo(clickId,
                                spm,
                                null));
            }
            // GlobalPageManager records the click only for a current page that has not ended,
            // falling back to that page's key when none was given.
            if (currentPageInfo != null && !currentPageInfo.isEnd) {
                if (BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("enableSpmTrackerGPM", false)) {
                    if (pageKey == null) {
                        pageKey = currentPageInfo.pageKey;
                    }
                    GlobalPageManager.getInstance().setLastBizClick(pageKey, spm);
                }
            }
        }

        if (currentPageInfo != null) {
            currentPageInfo.lastClickSpm = spm;
        }
        
    }


    public String getLastClickViewSpm() {
        LoggerFactory.getTraceLogger().info(TAG, "getLastClickViewSpm = " + this.lastClickViewSpm);
        return this.lastClickViewSpm;
    }

    /**
     * Stores the spm under tagId and then tells the listener; View.setTag throws
     * IllegalArgumentException for a key that is not an app resource id, which the catch logs.
     */
    public void tagViewSpm(View view, String spm) {
        try {
            if (view == null) {
                LoggerFactory.getTraceLogger().info(TAG, "tagViewSpm..View is null");
                return;
            }
    
            if (spm == null) {
                LoggerFactory.getTraceLogger().info(TAG, "tagViewSpm..spm is null");
                return;
            }
    
            LoggerFactory.getTraceLogger().info(TAG, "tagViewSpm..spm = " + spm);
            view.setTag(tagId, spm);
    
            if (onTagViewSpmListener != null) {
                onTagViewSpmListener.onTagViewSpm(view, spm);
            }
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error(TAG, ex);
        }

    }

    public void tagViewEntityContentId(View view, String entityContentId) {
        if (autoTrackIntegrator != null) {
            autoTrackIntegrator.tagViewEntityContentId(view, entityContentId);
        }

    }

    public PageInfo getPageInfoByView(Object view) {
        if (view == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getPageInfoByView is null or spm is null");
            return null;
        }

        String key = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "getPageInfoByView() is null");
            return null;
        }

        PageInfo info = pageInfoMap.get(key);

        if (info == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getPageInfoByView view is null");
            return null;
        }

        return info;
    }

    /**
     * Makes a PageInfo built elsewhere the current page without a page start: it is stored, pushed
     * with its own chinfo, and flagged so the next multi-step back counts as forward.
     */
    public void setCurrentPageInfo(PageInfo pageInfo) {
        pageInfoMap.put(pageInfo.pageKey, pageInfo);
        synchronized (pageVisitStack) {
            pageVisitStack.push(new PageChinfo(pageInfo.chinfoNode, pageInfo.pageKey));
        }
        currentPageInfo = pageInfo;
        currentPageSetExternally = true;
    }

    public PageInfo getPageMonitorCurrentPageInfo() {
        return currentPageInfo;
    }
    
    public PageInfo getPageMonitorLastClosedPageInfo() {
        return lastClosedPageInfo;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public boolean isWithAutoTracker() {
        return autoTrackIntegrator != null;
    }

    public void appendChinfoWhenClick(String chinfoNode) {
        doAppendChinfoWhenClick(chinfoNode);
    }

    /**
     * Click chinfo belongs to the current page: it is set on the PageInfo, on the top stack entry
     * when that entry is the current page, and appended to the chain with the flag true.
     */
    private void doAppendChinfoWhenClick(String chinfoNode) {
        LoggerFactory.getTraceLogger().info(TAG, "appendChinfoWhenClick, chinfo: " + chinfoNode);
        if (currentPageInfo == null) {
            LoggerFactory.getTraceLogger().info(TAG, "appendChinfoWhenClick, mCurrentPageInfo is null, chinfo: " + chinfoNode);
            return;
        }
        currentPageInfo.chinfoNode = chinfoNode;
        synchronized (pageVisitStack) {
            PageChinfo currentPageChinfo = pageVisitStack.peek();
            if (currentPageChinfo.getPageKey().equals(currentPageInfo.pageKey)) {
                currentPageChinfo.setChinfo(chinfoNode);
            }
        }
        ChinfoChainManager.getInstance()
                          .appendChinfo(chinfoNode, currentPageInfo.pageKey, true);
    }

    public void appendChinfoWhenOpenPage(String chinfoNode, Object view) {
        doAppendChinfoWhenOpenPage(chinfoNode, view);
    }

    /**
     * Chinfo given when a page opens is stored on the page it came from. If the page has not
     * started, it is held in pendingChinfo, replacing any earlier one; otherwise it applies only
     * when the page is current and has a refer page.
     */
    private void doAppendChinfoWhenOpenPage(String chinfoNode, Object view) {
        if (view == null || chinfoNode == null) {
            LoggerFactory.getTraceLogger().error(TAG, "appendChinfoWhenOpenPage, page is null or chinfo is null !");
            return;
        }

        String key = SpmUtils.getViewKey(view);
        PageInfo pageInfo = pageInfoMap.get(key);
        if (pageInfo == null) {
            pendingChinfo = new PageChinfo(chinfoNode, key);
            LoggerFactory.getTraceLogger().info(TAG, "appendChinfoWhenOpenPage, page not started, pending!");
            return;
        }
        // A page opened with no previous current page has no referPageInfo, so there is nothing to
        // attach to.
        if (pageInfo != currentPageInfo || pageInfo.referPageInfo == null) {
            LoggerFactory.getTraceLogger().error(TAG, "appendChinfoWhenOpenPage, pageInfo not match, pageInfo.spm : " + pageInfo.spm);
            return;
        }
        // The refer PageInfo in the map is updated even if the stack check below fails; only the
        // chain append depends on the stack.
        String referKey = currentPageInfo.referPageInfo.pageKey;
        PageInfo referPageInfo = pageInfoMap.get(referKey);
        if (referPageInfo != null) {
            referPageInfo.chinfoNode = chinfoNode;
        }
        synchronized (pageVisitStack) {
            int stackSize = pageVisitStack.size();
            // The refer page's entry is expected just below the top, e.g. stack A, B with B
            // current: index size - 2 holds A.
            if (stackSize >= 2) {
                PageChinfo referPageChinfo = pageVisitStack.get(stackSize - 2);
                if (referPageChinfo.getPageKey().equals(referKey)) {
                    ChinfoChainManager.getInstance()
                                      .appendChinfo(chinfoNode, referKey, false);
                    referPageChinfo.setChinfo(chinfoNode);
                } else {
                    LoggerFactory.getTraceLogger().error(TAG, "appendChinfoWhenOpenPage, stack and refer not match, stack key : "
                                + referPageChinfo.getPageKey() + ", refer key: " + key);
                }
            } else {
                LoggerFactory.getTraceLogger().error(TAG, "appendChinfoWhenOpenPage, pageVisitStack.size : " + pageVisitStack.size());
            }
        }
        return;
    }

    public void updateChinfo(String chinfo) {
        ChinfoChainManager.getInstance().updateChinfo(chinfo);
        return;
    }

    /**
     * The four chain getters differ only in the flags passed: the UUID variants pass true with the
     * given UUID, and the filtered variants pass true as the last flag.
     */
    public String getChinfoChain() {
        return ChinfoChainManager.getInstance()
                .getChinfoChain(false, null, false);
    }
    
    public String getFilteredChinfoChain() {
        return ChinfoChainManager.getInstance()
                .getChinfoChain(false, null, true);
    }

    public String getChinfoChainUUID(String UUID) {
        return ChinfoChainManager.getInstance()
                .getChinfoChain(true, UUID, false);
    }
    
    public String getFilteredChinfoChainUUID(String UUID) {
        return ChinfoChainManager.getInstance()
                .getChinfoChain(true, UUID, true);
    }

    public String getFirstChinfo() {
        return ChinfoChainManager.getInstance().getFirstChinfo();
    }

    /**
     * Defaults: step DEFAULT_TRACE_STEP and override true.
     */
    public void setPageParams(String traceParams, Object view) {
        setPageParams(traceParams, view, DEFAULT_TRACE_STEP);
    }

    public void setPageParams(String traceParams, Object view, int traceStep) {
        setPageParams(traceParams, view, traceStep, true);
    }

    /**
     * Applies locally, mirrors through setGlobalPageParams, and pushes the page's TraceInfo to
     * MultiProcessTraceManager when BehaviorTracker knows the page.
     */
    public void setPageParams(String traceParams, Object view, int traceStep, boolean override) {
        doSetPageParams(traceParams, view, traceStep, override);
        String pageKey = SpmUtils.getViewKey(view);
        setGlobalPageParams(traceParams, pageKey, traceStep, override);
        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageKey);
        if (userPage != null) {//multi process trace
            MultiProcessTraceManager.updateTrace(pageKey, userPage.getTraceInfo());
        }
    }

    /**
     * Sets root trace params (slot 0) of the current page. Steps are clamped to
     * DEFAULT_TRACE_STEP..MAX_TRACE_STEP, e.g. 1 becomes 3 and 9 becomes 5. Without override an
     * existing root value is kept; otherwise it is replaced by SpmUtils.refreshParam of new and
     * old values.
     */
    public void doSetPageParams(String traceParams, Object view, int traceStep, boolean override) {
        LoggerFactory.getTraceLogger().info(TAG, "setPageParams, params: " + traceParams + ", step: " + traceStep);
        if (TextUtils.isEmpty(traceParams) || view == null) {
            return;
        }
        if (traceStep > MAX_TRACE_STEP) {
            LoggerFactory.getTraceLogger().info(TAG, "setPageParams, step too large, set to " + MAX_TRACE_STEP + ", step: " + traceStep);
            traceStep = MAX_TRACE_STEP;
        } else if (traceStep < DEFAULT_TRACE_STEP) {
            LoggerFactory.getTraceLogger().info(TAG, "setPageParams, step too small, set to " + DEFAULT_TRACE_STEP + ", step: " + traceStep);
            traceStep = DEFAULT_TRACE_STEP;
        }

        String key = SpmUtils.getViewKey(view);
        PageInfo pageInfo = pageInfoMap.get(key);
        // Before its page starts the call is held as pendingTraceParams, with the clamped step,
        // replacing any earlier pending call.
        if (pageInfo == null) {
            pendingTraceParams = new PendingTraceParams(key, traceParams, traceStep, override);
            LoggerFactory.getTraceLogger().error(TAG, "setPageParams, pageInfo not exist, pending!");
            return;
        }

        // Only the current page can take params; for other pages the call is dropped, not held.
        if (pageInfo != currentPageInfo) {
            LoggerFactory.getTraceLogger().error(TAG, "setPageParams, pageInfo do not match current page !");
            return;
        }

        String old = pageInfo.traceParams[0];
        if (old != null && !override) {
            return;
        }
        // An empty refreshParam result leaves both the old value and its step in place.
        String finalTraces = SpmUtils.refreshParam(traceParams, old);

        if (!TextUtils.isEmpty(finalTraces)) {
            pageInfo.traceParams[0] = finalTraces;
            pageInfo.traceSteps[0] = traceStep;
        }

    }

    /**
     * Stores the step without clamping; doSetPageParams clamps it when a page start applies it.
     * Both used flags reset, so a native start and the tiny path can each take the value once.
     */
    public void setNextPageParams(String traceParams, int traceStep) {
        LoggerFactory.getTraceLogger().info(TAG, "setNextPageParams, params: " + traceParams + ", step: " + traceStep);
        nextPageParams = traceParams;
        nextPageParamsMaxStep = traceStep;
        nextPageParamsForTinyUsed = false;
        nextPageParamsUsed = false;
    }
    /**
     * Stored both locally and through BehaviorTrace.
     */
    public void setNextPageExtParam(String key, String value) {
        doSetNextPageExtParam(key, value);
        BehaviorTrace.setNextPageExtParams(key, value);
    }

    void doSetNextPageExtParam(String key, String value) {
        LoggerFactory.getTraceLogger().info(TAG, "setNextPageExtParam, key: " + key + ", value: " + value);
        synchronized (nextPageExtParams) {
            nextPageExtParams.put(key, value);
        }
        nextPageExtParamsUsed = false;
    }

    public Map<String, String> getPageParams(Object view) {
        if (view == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getPageParams view is null");
            return null;
        }

        String key = SpmUtils.getViewKey(view);
        if (TextUtils.isEmpty(key)) {
            LoggerFactory.getTraceLogger().info(TAG, "getPageParams view.toString() is null");
            return null;
        }
        PageInfo pageInfo = pageInfoMap.get(key);
        return getPageTraceParams(pageInfo);
    }

    /**
     * 设置chinfo链限制长度
     * @param maxLength
     */
    public void  setChinfoMaxLength(int maxLength){
        ChinfoChainManager.getInstance().setChinfoMaxLength(maxLength);
    }

    /**
     * 设置rpc用的chinfo链限制长度
     * @param maxLength
     */
    public void  setChinfoMaxLengthForRpc(int maxLength){
        ChinfoChainManager.getInstance().setChinfoMaxLengthForRpc(maxLength);
    }
    void setGlobalPageParams(String traceParams, String pageKey, int traceStep, boolean override) {
        BehaviorTrace.setPageParams(pageKey, traceParams, traceStep, override);
    }

    /**
     * Null once a native forward start has applied the value.
     */
    String getNextPageParams() {
        return nextPageParamsUsed ? null : nextPageParams;
    }

    /**
     * Runs TrackerHelper.parseTraceParams first, then hands out the value at most once per
     * setNextPageParams call; the native used flag is not checked here.
     */
    Pair<String, Integer> getNextPageParamsForTiny() {
        TrackerHelper.instance.parseTraceParams();

        if (nextPageParams == null || nextPageParamsForTinyUsed) {
            return null;
        }
        nextPageParamsForTinyUsed = true;
        return new Pair<String, Integer>(nextPageParams, nextPageParamsMaxStep);
    }
    
    int getNextPageParamsMaxStep() {
        return nextPageParamsMaxStep;
    }

    String getNextPageNewChinfo() {
        return nextPageNewChinfoUsed ? null : nextPageNewChinfo;
    }
    
    String getNextPageScm() {
        return nextPageNewChinfoUsed ? null : nextPageScm;
    }

    /**
     * Returns a copy taken under the map's lock, whether or not a page has consumed the values.
     */
    Map<String, String> getNextPageExtParams() {
        synchronized (nextPageExtParams) {
            return new HashMap<String, String>(nextPageExtParams);
        }
    }

    /**
     * Returns null when both values are null or after a call with isOnce true; isOnce false lets
     * callers read without using up the value.
     */
    public Pair<String, String> getNextPageNewChinfo(boolean isOnce) {
        if (nextPageNewChinfo == null && nextPageScm == null || nextPageNewChinfoPolled) {
            return null;
        }
        if (isOnce) {
            nextPageNewChinfoPolled = true;
        }
        return new Pair<String, String>(nextPageNewChinfo, nextPageScm);
    }

    /**
     * force clears every next-page value; otherwise only those a page start has used. The polled
     * flag is not reset here.
     */
    void cleanTraceParams(boolean force) {
        if (nextPageParamsUsed || force) {
            nextPageParams = null;
            nextPageParamsMaxStep = 0;
        }
        if (nextPageNewChinfoUsed || force) {
            nextPageNewChinfo = null;
            nextPageScm = null;
        }
        if (nextPageExtParamsUsed || force) {
            synchronized (nextPageExtParams) {
                nextPageExtParams.clear();
            }
        }
    }

    /**
     * With use87FullTrace the params come from BehaviorTracker's UserPage, otherwise from the
     * PageInfo slots through traceParamsToMap.
     */
    private static Map<String, String> getPageTraceParams(PageInfo pageInfo) {
        if (pageInfo == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getPageParams pageInfo is null");
            return null;
        }
        if (BehaviorTracker.getInstance().getTrackConfig().use87FullTrace()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
            return userPage != null ? userPage.getTraceParams() : null;
        } else {
            if (pageInfo.traceParams == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getPageParams traceParams is null");
                return null;
            }
    
            return traceParamsToMap(pageInfo.traceParams);
        }
    }

    /**
     * 统计停留时长上报
     * @param pageInfo
     */
    private static void reportStayTimeAnomaly(PageInfo pageInfo){
        // 当前先统计停留时长异常
        if(pageInfo == null || !BehaviorTracker.getInstance().getTrackConfig().newStayTimeEnable()){
            return;
        }

        // 24*3600*1000/2 = 43,200,000 ms, i.e. a stay longer than 12 hours by uptime, or one of
        // zero or below, sends the anomaly event.
        if(pageInfo.pageStayUpTime > 24*3600*1000/2 || pageInfo.pageStayUpTime <= 0){
            //如果超过一定的时间间隔，需要上报事件
            AntEvent.Builder builder = new AntEvent.Builder();
            String eventId = "102125";
            builder.setEventID(eventId);

            builder.setBizType("antlog");
            builder.setLoggerLevel(2);

            builder.addExtParam("pageEndTimeReal", String.valueOf(pageInfo.pageEndTime10));
            builder.addExtParam("pageEndTimeUp", String.valueOf(pageInfo.pageEndUpTime10));
            builder.addExtParam("pageStartTimeUp", String.valueOf(pageInfo.pageStartUpTime10));
            builder.addExtParam("pageStartTimeReal", String.valueOf(pageInfo.pageStartTime10));
            builder.addExtParam("stayTime", String.valueOf(pageInfo.pageStayUpTime));

            AntEvent event = builder.build();
            event.send();
        }

    }

    /**
     * Slot 0 becomes "p-root", slot 1 "p-pre", and slot n ≥ 2 "p-pre" + n (e.g. "p-pre2"); null
     * slots are left out.
     */
    private static Map<String, String> traceParamsToMap(String[] traceParams) {
        Map<String, String> pageParams = new HashMap<String, String>();
        for (int i = 0; i < traceParams.length; i++) {
            if (traceParams[i] != null) {
                if (i == 0) {
                    pageParams.put("p-root", traceParams[i]);
                } else if (i == 1) {
                    pageParams.put("p-pre", traceParams[i]);
                } else {
                    pageParams.put("p-pre" + i, traceParams[i]);
                }
            }
        }
        return pageParams;
    }

    /**
     * Adds page context to the end log; trace params go in first, so later chInfo and next-page
     * ext params only fill keys not already present.
     */
    private void fillExtParams(Behavor behavor, PageInfo pageInfo, Object view) {
        Map<String, String> pageParams = getPageTraceParams(pageInfo);
        if (pageParams != null) {
            behavor.getExtParams().putAll(pageParams);
        }

        if (!TextUtils.isEmpty(pageInfo.refer2)) {
            behavor.addExtParam("refer2", pageInfo.refer2);
        }

        if (pageInfo.pageRepeat) {
            behavor.addExtParam("pageRepeat", "1");
        }

        if (pageInfo.multistepBack) {
            behavor.addExtParam("multistepBack", "1");
        }

        behavor.addExtParam("spmtracker_refer_page", pageInfo.referPage);

        // Multi-process and forward markers need enableVersion87 and a UserPage for the key.
        if (BehaviorTracker.getInstance().getTrackConfig().enableVersion87()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
            if (userPage != null && userPage.getReferPage() != null && userPage.getReferPage().isFromOtherProcess()) {
                behavor.addExtParam5("multi_process", "1");
            }
            if (userPage != null) {
                behavor.addExtParam5("page_forward", userPage.isForward() ? "1" : "0");
            }
        }
        
        // Default values are written here so these keys are present in every page-end log.
        behavor.addExtParam("pageBack", pageInfo.pageBack ? "1" : "0");
        behavor.addExtParam("fromHome", isLeaveHint ? "1" : "0");
        behavor.addExtParam("srcSpm", pageInfo.srcSpm != null ? pageInfo.srcSpm : "");
        behavor.addExtParam("referSpm", pageInfo.referClickSpm != null ? pageInfo.referClickSpm : "");

        TrackerHelper.TrackerParams trackerParams = TrackerHelper.instance.getTrackerParams(view);
        if (trackerParams != null) {
            // An existing "chInfo" key, e.g. from trace params, wins over the parsed tracker
            // value.
            if (!TextUtils.isEmpty(trackerParams.chInfo) && !behavor.getExtParams().containsKey("chInfo")) {
                behavor.addExtParam("chInfo", trackerParams.chInfo);
            }
            
            if (SpmUtils.isNative(view) && !TextUtils.isEmpty(trackerParams.lanInfo)) {
                behavor.addExtParam("laninfo", trackerParams.lanInfo);
            }
        }
        
        // With use87DirectTrace, the UserPage trace decides whether newChinfo/scm are sent, but
        // the values sent still come from PageInfo.
        if (BehaviorTracker.getInstance().getTrackConfig().use87DirectTrace()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
            if (userPage != null && userPage.getTraceInfo() != null) {
                if (userPage.getTraceInfo().getSrcNewChinfo() != null) {
                    behavor.addExtParam5("newChinfo", pageInfo.newChinfo);
                }
                if (userPage.getTraceInfo().getSrcScm() != null) {
                    behavor.addExtParam5("scm", pageInfo.scm);
                }
            }
        } else {
            if (pageInfo.newChinfo != null) {
                behavor.addExtParam5("newChinfo", pageInfo.newChinfo);
            }
            
            if (pageInfo.scm != null) {
                behavor.addExtParam5("scm", pageInfo.scm);
            }
        }

        behavor.addExtParam5("spm_page_type", pageInfo.pageType + "");

        // use87Src takes source and refer fields from UserPage; otherwise the values frozen in
        // PageInfo at page start are used.
        if (BehaviorTracker.getInstance().getTrackConfig().use87Src()) {
            UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
            if (userPage != null) {
                behavor.addExtParam5("biz_page_src", userPage.getBizPageSrc());
                behavor.addExtParam5("biz_click_src", userPage.getBizClickSrc());
                behavor.addExtParam5("biz_clickId_src", userPage.getBizClickSrcId());
                
                behavor.addExtParam5("frame_page_src", userPage.getFramePageSrc());
                behavor.addExtParam5("frame_click_src", userPage.getFrameClickSrc());
                behavor.addExtParam5("frame_clickId_src", userPage.getFrameClickSrcId());
                
                behavor.addExtParam5("auto_page_src", userPage.getAutoPageSrc());
                behavor.addExtParam5("auto_click_src", userPage.getAutoClickSrc());
                behavor.addExtParam5("auto_clickId_src", userPage.getAutoClickSrcId());
                
                behavor.addExtParam5("biz_page_refer",userPage.getBizPageRefer());
                behavor.addExtParam5("frame_page_refer",userPage.getAutoPageRefer());
                behavor.addExtParam5("biz_click_refer",userPage.getBizClickRefer());
                behavor.addExtParam5("frame_click_refer",userPage.getAutoClickRefer());
                behavor.addExtParam5("biz_last_click",userPage.getBizLastClick());

            }
        } else {
            behavor.addExtParam5("biz_page_refer",pageInfo.biz_page_refer);
            behavor.addExtParam5("frame_page_refer",pageInfo.frame_page_refer);
            behavor.addExtParam5("biz_click_refer",pageInfo.biz_click_refer);
            behavor.addExtParam5("frame_click_refer",pageInfo.frame_click_refer);
            
            behavor.addExtParam5("biz_page_src", pageInfo.biz_page_src);
            behavor.addExtParam5("frame_page_src", pageInfo.frame_page_src);
            behavor.addExtParam5("biz_click_src", pageInfo.biz_click_src);
            behavor.addExtParam5("frame_click_src", pageInfo.frame_click_src);
        }

        try {
            if (spmTrackerListener != null && spmTrackerListener.isEnable()) {
                behavor.addExtParam5("autotracker_v2_enable", "YES");
            }
        } catch (Exception ex) {}

        // Ext params are added only where the key is missing, so none of the fields above is
        // overwritten; errors here are swallowed so the log is still sent.
        try {
            Map<String, String> behaviorExtParam = behavor.getExtParams();
            if (BehaviorTracker.getInstance().getTrackConfig().use87ExtParamsTrace()) {
                UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
                if(userPage != null){
                    TraceInfo traceInfo = userPage.getTraceInfo();
                    if(traceInfo!= null && traceInfo.getSrcExtParams() != null){
                        for(String eachKey: traceInfo.getSrcExtParams().keySet()){
                            if(!behaviorExtParam.containsKey(eachKey)){
                                behaviorExtParam.put(eachKey,traceInfo.getSrcExtParams().get(eachKey));
                            }
                        }
                    }
                }
            }else{
                if (pageInfo.nextPageExtParams != null) {
                    for (String key : pageInfo.nextPageExtParams.keySet()) {
                        if (!behaviorExtParam.containsKey(key)) {
                            behaviorExtParam.put(key, pageInfo.nextPageExtParams.get(key));
                        }
                    }
                }
            }
        } catch (Exception ex) {}

        // Per-page startup id from UserPage, next to the global startup id and utm from
        // StartupManager.
        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageInfo.pageKey);
        if(userPage != null && userPage.getStartupId() != null ){
            behavor.addExtParam5("startup_id", userPage.getStartupId());
        }

        //add startupId and alputm
        String startupId = StartupManager.getStartupId();
        String utm = StartupManager.getStartupUtm();
        if(startupId != null){
            behavor.addExtParam5("g_startupId", startupId);
        }
        if(utm != null){
            behavor.addExtParam5("g_alputm", utm);
        }
        // 添加page的stay time
        if (BehaviorTracker.getInstance().getTrackConfig().newStayTimeEnable()) {
            // Logged as uptime stay time whenever newStayTimeEnable is on, with cpuTimeEnable
            // showing whether param2 used it too.
            behavor.addExtParam5("pageStayTime",String.valueOf(pageInfo.pageStayUpTime));
            behavor.addExtParam5("cpuTimeEnable",BehaviorTracker.getInstance().getTrackConfig().useNewSatyTime()?"1":"0");
        }
        behavor.addExtParam5("pageToken", pageInfo.pageKey);
        behavor.addExtParam5("isFirst",pageInfo.isFirst?"1":"0");
        if (BehaviorTracker.getInstance().getTrackConfig().queryBoolConfig("SpmTrackerEnableMultiProcess",false)){
            behavor.addExtParam5("enableMultiProcess", "1");
        }
    }

    /**
     * Only when more than PAGE_INFO_MAX_SIZE views are tracked, drains every collected reference
     * and destroys its key; doPageDestroy delays removal from pageInfoMap by a second.
     */
    private void recycleReleasedPages() {
        if (weakRefKeyMap.size() <= PAGE_INFO_MAX_SIZE) {
            return;
        }
        Object obj;
        while ((obj = referenceQueue.poll()) != null) {
            // The enqueued WeakReference is the map key itself, so the lookup matches by identity.
            String key = weakRefKeyMap.get(obj);
            TrackerHelper.instance.onPageDestroy(key);
            doPageDestroy(key);
            weakRefKeyMap.remove(obj);
            if(BehaviorTracker.getInstance().getTrackConfig().getSpmTrackerBoolConfig().queryBoolConfig("enableSpmTrackerGPM", false)) {
                GlobalPageManager.getInstance().cleanGlobalPageParams(key);
            }
        }
    }

    /**
     * Ignored when both are null; otherwise both replace the old pair, nulls included, and both
     * the used and polled flags reset.
     */
    public void setNextPageNewChinfo(String newChinfo, String scm) {
        LoggerFactory.getTraceLogger().info(TAG, "setNextPageNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
        if (newChinfo == null && scm == null) {
            return;
        }
        nextPageNewChinfo = newChinfo;
        nextPageScm = scm;
        nextPageNewChinfoPolled = false;
        nextPageNewChinfoUsed = false;
    }

    /**
     * Applies only to the current page; otherwise nothing is stored and nothing is held for later.
     */
    public void setPageNewChinfo(Object view, String newChinfo, String scm) {
        LoggerFactory.getTraceLogger().info(TAG, "setPageNewChinfo, newChinfo: " + newChinfo + ", scm: " + scm);
        if (newChinfo == null && scm == null) {
            return;
        }
        String key = SpmUtils.getViewKey(view);
        PageInfo pageInfo = pageInfoMap.get(key);
        if (pageInfo == null || pageInfo != currentPageInfo) {
            LoggerFactory.getTraceLogger().error(TAG, "setPageNewChinfo, pageInfo not exist or is not current page, pageInfo is null: " + (pageInfo == null));
            return;
        }
        pageInfo.newChinfo = newChinfo;
        pageInfo.scm = scm;
    }

    /**
     * True while either value is set and no forward start has used it; polling does not affect
     * this.
     */
    boolean hasNextPageNewChinfo() {
        return (nextPageNewChinfo != null || nextPageScm != null) && !nextPageNewChinfoUsed;
    }

    boolean hasNextPageParams() {
        return nextPageParams != null && !nextPageParamsUsed;
    }

    public SpmTrackerListener getSpmTrackerListener() {
        return spmTrackerListener;
    }

    public void setSpmTrackerListener(SpmTrackerListener listener) {
        this.spmTrackerListener = listener;
    }

    /**
     * Returns the current page's srcSpm only for a matching token, and that value may be null; any
     * mismatch is logged and returns "".
     */
    public String getSrcSpm(String pageToken) {
        if (currentPageInfo != null && currentPageInfo.pageKey != null && currentPageInfo.pageKey.equals(pageToken)) {
            return currentPageInfo.srcSpm;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("getSrcSpm error,");
            builder.append("pageToken:").append(pageToken).append(",");
            if (currentPageInfo == null) {
                builder.append("mCurrentPageInfo is null");
            } else {
                builder.append("mCurrentPageInfo.pageToken: ").append(currentPageInfo.pageKey).append(",")
                       .append("mCurrentPageInfo.spm: ").append(currentPageInfo.spm);
            }
            LoggerFactory.getTraceLogger().error(TAG, builder.toString());
        }
        return "";
    }

    /**
     * Same token rule as getSrcSpm, returning referSpmId.
     */
    public String getReferSpm(String pageToken) {
        if (currentPageInfo != null && currentPageInfo.pageKey != null && currentPageInfo.pageKey.equals(pageToken)) {
            return currentPageInfo.referSpmId;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("getReferSpm error,");
            builder.append("pageToken:").append(pageToken).append(",");
            if (currentPageInfo == null) {
                builder.append("mCurrentPageInfo is null");
            } else {
                builder.append("mCurrentPageInfo.pageToken: ").append(currentPageInfo.pageKey).append(",")
                       .append("mCurrentPageInfo.spm: ").append(currentPageInfo.spm);
            }
            LoggerFactory.getTraceLogger().error(TAG, builder.toString());
        }
        return "";
    }

    /**
     * Prefers the current page's last click, then its spm; "" when no page is current.
     */
    public String getSpmUrl(){
        if(currentPageInfo != null){
            if(currentPageInfo.lastClickSpm != null){
                return currentPageInfo.lastClickSpm;
            }else{
                return currentPageInfo.spm;
            }
        }else{
            return "";
        }
    }
    
    /**
     * 获取上报用的数据ID
     * @param bizName
     * @return
     */
    public String getTorchGuidePathId(String bizName) {
        LoggerFactory.getTraceLogger().info(TAG, "getTorchGuidePathId, bizName = " + bizName);
        // A fresh UUID is sent together with the current gPath and biz name, and returned so the
        // caller can report the id that identifies this gPath.
        String uuid = UUID.randomUUID().toString();
        String gPath = TorchGPathManager.getInstance().getTorchGPath();
        
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("102427");
        
        builder.setBizType("torch");
        builder.setLoggerLevel(2);
        builder.addExtParam("torch_g_path", gPath);
                
        builder.addExtParam("gpath_id", uuid);
        builder.addExtParam("biz_name", bizName);
        AntEvent event = builder.build();
        
        event.send();
        return uuid;
    }
    
    /**
     * 获取当前的GPath
     * @return
     */
    public String getTorchGuidePath() {
        // Reads the current gPath without sending any event.
        String gPath = TorchGPathManager.getInstance().getTorchGPath();
        LoggerFactory.getTraceLogger().info(TAG, "getTorchGuidePathId, gPath = " + gPath);
        return gPath;
    }
    
    /**
     * One deferred setPageParams call, kept until doPageStart for pageKey replays it with the same
     * step and override.
     */
    private class PendingTraceParams {

        private String pageKey;
        private String params;
        private int step;
        private boolean override;

        public PendingTraceParams(String pageKey, String params, int step, boolean override) {
            this.pageKey = pageKey;
            this.params = params;
            this.step = step;
            this.override = override;
        }
    }

    public void setEndWaiting(boolean isWaiting) {
    }


    public void setStartWaiting(boolean isWaiting) {

    }

    public void setExecutorTimeout(int timeout){

    }

}
