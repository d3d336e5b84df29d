/*
 * Samples the main process's memory map at a configured interval while it is in the foreground,
 * groups the samples by the mini app on top, and keeps a bounded history of per-app averages for
 * crash reports. MonitorCallbacks turns activity resumes, foreground and background changes, click
 * events and page logs into calls to start, stop and onTopAppChanged, and into BehaviorInfo
 * updates. Those calls post AppMemoryCollectorRunnable tasks on one work handler. Each task
 * carries a rising serial, so only the newest pending task runs. Each run reads /proc/self/maps,
 * files the sample into the current app's list or closes that list into the history, runs
 * threshold and leak checks, and reschedules itself. init must run first, because it loads the
 * configs that every other method reads.
 */
package com.alipay.android.phone.mobilesdk.apm.memory.appmem;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.CircularArray;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.component.IFLStartAppMonitor;
import com.alipay.android.phone.mobilesdk.apm.resource.ActivityLifeCycleCallbacksAdapter;
import com.alipay.android.phone.mobilesdk.apm.resource.common.utils.MemInfoMonitorUtil;
import com.alipay.android.phone.mobilesdk.apm.util.CollectionUtils;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.mdap.BehaviorEventListener;
import com.alipay.mobile.mdap.MdapLogDispatcher;
import com.alipay.mobile.monitor.api.memory.AppMemoryMonitorService;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * There is only one instance, reached through getInstance: the constructor is private and
 * SingletonHolder creates the instance on first access.
 */
public class AppMemoryMonitor {

    private static final String TAG = "AppMemoryMonitor";

    public static final boolean DEBUG = false;

    /**
     * These are the config keys initConfig reads from ConfigService; each value is parsed as JSON
     * into its config class.
     */
    static final String APP_MEMORY_MONITOR_CONFIG = "app_memory_monitor_config";

    static final String APP_MEMORY_MAPS_REPORT_CONFIG = "app_memory_maps_report_config";

    /**
     * 顶部App内存上报配置
     */
    static final String APP_MEMORY_REPORT_CONFIG = "top_app_memory_report_config";

    /**
     * 顶部App内存泄露配置
     */
    static final String APP_MEMORY_LEAK_CONFIG = "app_memory_leak_config";

    /**
     * 是否已经完成基本的初始化工作
     *
     * @see #init
     */
    private boolean mInited = false;

    /**
     * 是否已经开始监控Top App
     *
     * @see #start
     * @see #stop
     */
    private final AtomicBoolean mStarted = new AtomicBoolean();

    /**
     * getTopApp caches this the first time the launcher agent reports that it is initialised;
     * until then it stays null.
     */
    private static MicroApplicationContext sMicroApplicationContext;

    /**
     * 最近一次采样记录
     */
    private AppMemoryInfoSampling mLastSampling = null;

    /**
     * 内存缓存
     */
    private final AppVirtualMemoryDistributionImpl mCachedMemoryInfo = new AppVirtualMemoryDistributionImpl();

    /**
     * Action和Page信息
     */
    private final BehaviorInfo mCurrentBehaviorInfo = new BehaviorInfo();

    /**
     * TopApp变更的监听者
     */
    private final MonitorCallbacks mTopAppsMonitor = new MonitorCallbacks();

    /**
     * 最近使用过的App的内存信息缓存
     */
    private final CircularArray<AppMemoryInfoItem> mRecentAppMemoryInfoArray = new CircularArray<>();

    /**
     * 当前App的采样
     */
    private final List<AppMemoryInfoSampling> mCurrentAppSamplingList = new ArrayList<AppMemoryInfoSampling>();
    /**
     * 内存的配置
     */
    private AppMemoryConfig mMemoryConfig;

    /**
     * Top内存报警的配置
     */
    private TopAppMemoryReportConfig mTopMemoryReportConfig;

    /**
     * App内存泄漏检测的配置
     */
    private AppMemLeakConfig mAppMemLeakConfig;

    /**
     * 上个采样的AppMapsContents文本
     */
    private String mLastAppMapsContents = null;

    /**
     * 当前APP AppMapsContents文本
     */
    private String mCurrentAppMapsContent = null;

    /**
     * 软件启动后延迟监控多少秒
     */
    private long mInitDelaySeconds = 0;

    /**
     * 上次采样时间点，毫秒
     */
    private long mLastSamplingTimeMillis = 0;

    /**
     * 最后一次切到前台的时间
     */
    private long mLastForegroundTimeMillis = 0;

    /**
     * 当前采样任务的计数
     */
    private final AtomicInteger mSerialNumber = new AtomicInteger();

    /**
     * 获取运行位数信息 例如32或者64
     */
    private final String mRunningBit = String.valueOf(LoggerFactory.getLogContext().runningBit());

    /**
     * 当前的appId
     */
    private String mCurrentAppId;

    /**
     * 内存维度信息上报、获取场景配置
     */
    private AppMemoryMapsReportConfig mMapsReportConfig;

    /**
     * 获取单例
     */
    public static AppMemoryMonitor getInstance() {
        return SingletonHolder.sInstance;
    }

    private AppMemoryMonitor() {
    }

    /**
     * Builds the text attached to crash reports. It writes a header line with the seconds since
     * the last move to the foreground, the init delay and the process age. A summary line follows
     * with the item count and the span from the oldest item's start to the newest item's end. Then
     * each history item is written as JSON, oldest first. The method returns null when the monitor
     * config is missing or disabled, when there is no history, or when anything throws.
     */
    public static String getReportInfo() {
        try {
            AppMemoryMonitor monitor = getInstance();
            if (monitor.mMemoryConfig == null || !monitor.mMemoryConfig.enable) {
                LoggerFactory.getTraceLogger().debug(TAG, "disabled");
                return null;
            }

            // This saves the current app's unfinished samples as one more recent item, so the
            // crash report includes the app being sampled when the crash happened. It also stops
            // further periodic collection.
            monitor.onCrash();
            CircularArray<AppMemoryInfoItem> memoryInfoArray = monitor.mRecentAppMemoryInfoArray;
            if (memoryInfoArray.isEmpty()) {
                LoggerFactory.getTraceLogger().debug(TAG, "no mem info");
                return null;
            }

            StringWriter str = new StringWriter();
            PrintWriter writer = new PrintWriter(str);
            writer.write("LastForegroundTime=");
            if (monitor.mLastForegroundTimeMillis > 0) {
                // Example: a move to the foreground at 100000 ms and a report at 145500 ms print
                // 45. A value of -1 means no move to the foreground has been recorded since init.
                writer.print((timeMarkMillis() - monitor.mLastForegroundTimeMillis) / 1000);
            } else {
                writer.print(-1);
            }
            writer.print("s InitDelay=");
            writer.print(monitor.mInitDelaySeconds);
            writer.print("s ProcessAliveTime=");
            writer.print(getProcessAliveTimeMillis() / 1000);
            writer.print("s");
            writer.println();

            // getFirst is the oldest item and getLast the newest. With the first item starting at
            // 10000 ms and the last ending at 70000 ms, the duration is 60 s. The emptiness check
            // above guarantees both items exist.
            long totalDuration = (memoryInfoArray.getLast().endTimeMillis - memoryInfoArray.getFirst().startTimeMillis) / 1000;
            writer.print("MemoryInfo: ");
            writer.print("itemCount=");
            writer.print(memoryInfoArray.size());
            writer.print(" duration=");
            writer.print(totalDuration);
            writer.println("s");
            writer.println();

            final int count = memoryInfoArray.size();
            for (int i = 0; i < count; i++) {
                writer.print("Item #");
                writer.println(i);
                AppMemoryInfoItem appMemoryInfoItem = memoryInfoArray.get(i);
                JSON.writeJSONStringTo(appMemoryInfoItem, writer);
                writer.println();
            }
            writer.flush();

            String reportInfo = str.toString();
            LoggerFactory.getTraceLogger().debug(TAG, "reportInfo: " + reportInfo);
            return MemoryInfoCheckUtils.safeGuardJson(reportInfo);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "get report info", t);
        }
        return null;
    }


    /**
     * 初始化监控
     */
    public void init() {
        LoggerFactory.getTraceLogger().debug(TAG, "init");
        // mInited is set before the main-process and enable checks. A second call therefore
        // returns here even when the first call stopped early and registered nothing.
        if (mInited) {
            LoggerFactory.getTraceLogger().warn(TAG, "already init");
            return;
        }
        mInited = true;

        // Only the main process registers callbacks; in any other process the monitor stays idle
        // for good.
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }

        // initConfig must run before this test, because it sets mMemoryConfig,
        // mTopMemoryReportConfig and the other configs that start, stop and the collector read.
        initConfig();
        if (!mMemoryConfig.enable) {
            LoggerFactory.getTraceLogger().info(TAG, "disabled by config");
            return;
        }

        // This is the process age in whole seconds at init. It is 0 when the launch time is not
        // stored as a Long.
        mInitDelaySeconds = getProcessAliveTimeMillis() / 1000;
        LoggerFactory.getTraceLogger().debug(TAG, "init delay: " + mInitDelaySeconds + " s");

        Application application = ContextHolder.getContext();
        application.registerActivityLifecycleCallbacks(mTopAppsMonitor);
        ProcessFgBgWatcher processFgBgWatcher = ProcessFgBgWatcher.getInstance();
        processFgBgWatcher.registerCallback(mTopAppsMonitor);
        // The behavior and start-app listeners are registered only when top-app reporting is
        // enabled. Otherwise BehaviorInfo only receives the appId set in onTopAppChanged.
        if (mTopMemoryReportConfig.enable) {
            MdapLogDispatcher.registerBehaviorEventListener(mTopAppsMonitor);
            FullLinkSdk.getDriverApi().registerFLStartAppMonitor(mTopAppsMonitor);
        }

        // The current state is replayed once here. A process already in the foreground starts
        // sampling at once. A background process goes through stop, which finds nothing running
        // and only logs.
        if (processFgBgWatcher.isProcessForeground(application)) {
            mTopAppsMonitor.onMoveToForeground(processFgBgWatcher.getLastFgActivity());
        } else {
            mTopAppsMonitor.onMoveToBackground(processFgBgWatcher.getLastFgActivity());
        }

        // The same cache object is handed over once. Each collection run calls update on it, so
        // the service sees new values without being set again.
        AppMemoryMonitorService.getInstance().setVirtualMemoryInfo(mCachedMemoryInfo);

        LoggerFactory.getTraceLogger().debug(TAG, "init complete");
    }

    /**
     * Measures on the elapsedRealtime clock against the stored launch time. It returns 0 when
     * DataProvider holds no Long under that key, so callers print 0 s instead of failing.
     */
    private static long getProcessAliveTimeMillis() {
        Object processLaunchTime = DataProvider.getData("process_launch_time");
        if (processLaunchTime instanceof Long) {
            return SystemClock.elapsedRealtime() - ((Long) processLaunchTime);
        }
        return 0;
    }

    private void start() {
        // start is called on every foreground event. The compareAndSet below lets only the first
        // call after a stop through, so each foreground period schedules exactly one START run.
        if (!mMemoryConfig.enable) {
            LoggerFactory.getTraceLogger().info(TAG, "disabled by config");
            return;
        }

        if (!mStarted.compareAndSet(false, true)) {
            LoggerFactory.getTraceLogger().debug(TAG, "already started");
            return;
        }

        // Refreshes the cached top app, so the next resume compares against the app that is on top
        // now rather than one from before the move to the background.
        mTopAppsMonitor.updateTopApp();

        MicroApplication app = mTopAppsMonitor.getCurrentTopApp();
        String appId = getAppId(app);
        // mCurrentAppId names the app that the held samples belong to. START, NORMAL and STOP runs
        // are all scheduled under it.
        mCurrentAppId = appId;

        scheduleCollector(MEM_COLLECTOR_TYPE_START, 0, appId, null);

        LoggerFactory.getTraceLogger().debug(TAG, "started");
    }

    private void stop() {
        // stop is called on each background event. When nothing is running it logs and returns, so
        // a background state replayed by init schedules nothing.
        if (!mStarted.compareAndSet(true, false)) {
            LoggerFactory.getTraceLogger().error(TAG, "not running");
            return;
        }

        // The STOP run has no delay and takes a new serial. Any pending NORMAL tick or delayed
        // switch is dropped, and this run closes the current app's samples.
        scheduleCollector(MEM_COLLECTOR_TYPE_STOP, 0, mCurrentAppId, null);

        LoggerFactory.getTraceLogger().debug(TAG, "stopped");
    }

    /**
     * These run types are dispatched in handleSampleResult, where START falls through into NORMAL.
     */
    private static final int MEM_COLLECTOR_TYPE_START = 1;

    private static final int MEM_COLLECTOR_TYPE_STOP = 2;

    private static final int MEM_COLLECTOR_TYPE_NORMAL = 3;

    private static final int MEM_COLLECTOR_TYPE_SWITCH_APP = 4;

    private void scheduleCollector(final int type, final long delayMillis,
                                   final String currentAppId, final String nextAppId) {

        Handler workHandler = getWorkHandler();
        AppMemoryCollectorRunnable r = new AppMemoryCollectorRunnable();
        r.runType = type;
        r.currentApp = currentAppId;
        r.nextApp = nextAppId;
        // Each task takes the next serial, and AppMemoryCollectorRunnable.run skips any task whose
        // serial is no longer the latest. Scheduling a task therefore cancels every task still
        // waiting. Example: a NORMAL tick holds serial 7 and a switch then takes 8; when task 7
        // runs it sees 8 - 7 = 1 and returns.
        r.serialNumber = mSerialNumber.incrementAndGet();
        // This value is only used by run to log how late the handler ran the task.
        r.scheduledRunTime = timeMarkMillis() + delayMillis;

        workHandler.postDelayed(r, delayMillis);

        LoggerFactory.getTraceLogger().debug(TAG, "schedule collector, type:" + type
                + ", delay:" + delayMillis + "ms, serial:" + r.serialNumber);
    }

    /**
     * MonitorCallbacks calls this on the main handler, and only when the top app object has
     * changed by identity.
     */
    private void onTopAppChanged(MicroApplication lastTop, MicroApplication topApp) {
        //上一个app的内存使用情况
        mCurrentBehaviorInfo.reset();
        String lastAppId = getAppId(lastTop);
        String topAppId = getAppId(topApp);
        mCurrentBehaviorInfo.appId = topAppId;
        LoggerFactory.getTraceLogger().info(TAG, "onTopAppChanged: " + lastAppId + " -> " + topAppId);
        // The switch sample is delayed by appDelay. Its serial also cancels any pending NORMAL
        // tick, or a still pending switch: mCurrentAppId keeps naming the app whose samples are
        // held until a switch runs, so the newest switch or stop ends them under that app.
        scheduleCollector(MEM_COLLECTOR_TYPE_SWITCH_APP, mMemoryConfig.appDelay, mCurrentAppId, topAppId);
    }

    /**
     * APP Crash监控
     */
    private void onCrash() {
        // mStarted is cleared first. A collector run that is already queued still collects once,
        // but it does not reschedule itself.
        mStarted.set(false);
        try {
            final List<AppMemoryInfoSampling> samplingList = mCurrentAppSamplingList;
            // With no samples, nothing is added. getReportInfo then reports only the apps already
            // closed, or null if there are none.
            if (samplingList.isEmpty()) {
                LoggerFactory.getTraceLogger().warn(TAG, "no sampling: " + mCurrentAppId);
                return;
            }

            LoggerFactory.getTraceLogger().debug(TAG, "onCrash: " + mCurrentAppId
                    + ", sample size: " + samplingList.size());
            AppMemoryInfoItem item = getAppMemoryInfoItem(samplingList, mCurrentAppId);
            // Trims the oldest items so that, once addLast runs, a full history still holds
            // maxRecentApp entries. Example: with maxRecentApp 5 and 5 items stored, overflow is 1
            // and one item is removed.
            int overflow = mRecentAppMemoryInfoArray.size() + 1 - mMemoryConfig.maxRecentApp;
            if (overflow > 0) {
                mRecentAppMemoryInfoArray.removeFromStart(overflow);
            }
            mRecentAppMemoryInfoArray.addLast(item);

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "fail save current app info", e);
        }
    }

    /**
     * 采集内存使用情况
     */
    private void collectAppMemoryUsage(int runType, String appId, String nextAppId) {
        LoggerFactory.getTraceLogger().debug(TAG, "start sampling memory usage: app:" + appId
                + ", nextApp:" + nextAppId);

        try {
            long timeNow = timeMarkMillis();
            // -1000 marks the first run and logs as -1.0 seconds. Later runs log the real gap
            // between two samples.
            long actualSamplingInterval = mLastSamplingTimeMillis > 0 ? (timeNow - mLastSamplingTimeMillis) : -1000L;
            LoggerFactory.getTraceLogger().debug(TAG, "actual sampling interval: "
                    + ((float) actualSamplingInterval / 1000) + " seconds");

            //保存上次采样的maps内容
            String lastMapsContent = mCurrentAppMapsContent;
            // lastMapsContent must be read before this call, because the call overwrites
            // mCurrentAppMapsContent with the new maps text. The single check below then compares
            // the new text against the previous one.
            final AppMemoryInfoSampling sampling = collectAppMemoryUsageImpl();
            mCachedMemoryInfo.update(sampling);

            //mdap 采样监控
            MemInfoMonitorUtil.monitorSampling(runType, nextAppId, sampling, mMemoryConfig);

            // On a START, NORMAL or SWITCH_APP run this files the sample; on SWITCH_APP and STOP
            // it can also close the held samples through endCurrentApp. That runs before the
            // single check below.
            handleSampleResult(sampling, runType, appId, nextAppId);

            AppMemoryCheckItem currentCheckItems = null;

            // The single check needs two non-null samples in a row. A failed read stores null in
            // mLastSampling further down, so the run after it skips this check as well.
            if (sampling != null && mLastSampling != null && mTopMemoryReportConfig.enable) {
                // 相邻两次上报检测
                currentCheckItems = MemoryInfoCheckUtils.getCheckItems(sampling, true);
                final AppMemoryCheckItem lastCheckItems = MemoryInfoCheckUtils.getCheckItems(mLastSampling, true);

                AppMemoryChecker.topAppMemoryUsageReport(appId, mTopMemoryReportConfig, currentCheckItems,
                        lastCheckItems, mCurrentBehaviorInfo, mCurrentAppMapsContent, lastMapsContent, "singlecheck", "");
            }

            //内存维度信息上报、获取
            if (sampling != null && mMapsReportConfig.enable) {
                // currentCheckItems is still null here when top-app reporting is off or when there
                // was no usable earlier sample.
                MemoryMapsReporter.getInstance().reportAbnormalAppMemory(mMapsReportConfig, currentCheckItems, sampling, mCurrentBehaviorInfo, mCurrentAppMapsContent);
            }

            mLastSamplingTimeMillis = timeMarkMillis();
            mLastSampling = sampling;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "collect memory", e);
        }

        // Rescheduling is skipped once stop or onCrash has cleared mStarted, and while in the
        // background. In those cases the chain of NORMAL ticks ends until the next start. An
        // exception above still reaches this point, so it does not break the chain.
        if (!mStarted.get()) {
            return;
        }

        if (!mTopAppsMonitor.inForeground) {
            LoggerFactory.getTraceLogger().info(TAG, "in background");
            return;
        }

        // The tick is scheduled under mCurrentAppId, which a switch run has just set to the next
        // app.
        scheduleCollector(MEM_COLLECTOR_TYPE_NORMAL, mMemoryConfig.checkInterval, mCurrentAppId, null);
    }

    /**
     * 读取/proc/self/maps并采集当前内存信息
     */
    private AppMemoryInfoSampling collectAppMemoryUsageImpl() {
        // The timestamp is taken before the read, so sample times mark when collection began.
        long startTimeMillis = timeMarkMillis();

        // The sample records the app on top at read time, which can differ from the app id the run
        // was scheduled under.
        MicroApplication app = getTopApp();
        String appId = getAppId(app);
        String mapsInfo;
        try {
            File file = new File("/proc/self/maps");
            mapsInfo = readFileAsUtf8(file);
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error(TAG, "fail read maps: " + e);
            mapsInfo = null;
        }
        // This is stored even when null or empty. Later reports therefore get no maps text after a
        // failed read, rather than stale text.
        mCurrentAppMapsContent = mapsInfo;
        if (TextUtils.isEmpty(mapsInfo)) {
            LoggerFactory.getTraceLogger().error(TAG, "no maps info");
            return null;
        }

        AppMemoryInfoSampling result = new AppMemoryInfoSampling();
        result.appId = appId;
        result.timeMillis = startTimeMillis;
        //MdAp内存分析
        result.detailMemoryInfo = MemoryInfoCheckUtils.getMapsInfo(mapsInfo);

        //Mobile APM 内存采样
        if (!mMemoryConfig.noMmediaCheck) {
            // The multimedia, so and AOP sections are each gathered unless the matching no-flag in
            // mMemoryConfig is set.
            result.multimediaInfo = MemoryInfoCheckUtils.getMultimediaMemoryInfo();
        }

        if (!mMemoryConfig.noSoCheck) {
            MemoryInfoCheckUtils.fillSoMemoryInfo(result);
        }

        //AOP内存采样
        if (!mMemoryConfig.noAopCheck) {
            result.aopMemory = MemoryInfoCheckUtils.getAopMemoryInfo();
        }

        long endTimeMillis = timeMarkMillis();
        long cost = endTimeMillis - startTimeMillis;
        LoggerFactory.getTraceLogger().debug(TAG, "collect cost " + cost + " ms");

        return result;
    }


    private void handleSampleResult(AppMemoryInfoSampling sampling, int runType,
                                    String currentAppId, String nextAppId) {
        // Files a sample by run type. START empties the list and falls through into NORMAL, which
        // appends. SWITCH_APP closes the held samples under currentAppId and opens the list for
        // nextAppId. STOP closes the held samples and leaves the list empty. A null sample is
        // never added.
        LoggerFactory.getTraceLogger().debug(TAG, "handleSampleResult(): runType = [" + runType + "], currentAppId = ["
                + currentAppId + "], nextAppId = [" + nextAppId + "], sampling=" + JSON.toJSONString(sampling));
        switch (runType) {
            /*
             * 应用启动后开始监控运行
             */
            case MEM_COLLECTOR_TYPE_START:
                // There is no break here, so the START sample is appended by the NORMAL case
                // below.
                mCurrentAppSamplingList.clear();
            /*
             * Crash分析采样以及常规采样的共同处理过程，主要是将采样数据保存到暂存区
             */
            case MEM_COLLECTOR_TYPE_NORMAL:
                if (sampling != null) {
                    mCurrentAppSamplingList.add(sampling);
                }
                break;

            /*
             * 应用切换
             */
            case MEM_COLLECTOR_TYPE_SWITCH_APP:

                /*
                 * 正常监控运行到应用切换时，需要结束上一个应用的采集
                 */
                if (sampling != null) {
                    // 有可能在延迟切APP，如果是在延迟切APP的情况下，收集到数据，先暂存，等上一个OK再保存当前的
                    if (!(runType == MEM_COLLECTOR_TYPE_SWITCH_APP && mMemoryConfig.appDelay > 0)) {
                        // With appDelay at 0, the sample is added here and again after the clear
                        // below, so it both ends the closing app and starts the next one. With a
                        // positive appDelay, it only starts the next one.
                        mCurrentAppSamplingList.add(sampling);
                    }
                }

                /*
                 * 结束上一个应用的采集
                 */
                endCurrentApp(mCurrentAppSamplingList, currentAppId, nextAppId);

                // The list is cleared only after endCurrentApp, because that method summarises and
                // leak-checks the list it is given.
                mCurrentAppSamplingList.clear();
                // From here on, NORMAL ticks and the next STOP or switch run are scheduled under
                // the new app.
                mCurrentAppId = nextAppId;

                /*
                 * 新应用切换的第一个采样点
                 */
                // 延迟切APP的情况下，当前的采样也放在下一个APP里
                if (runType == MEM_COLLECTOR_TYPE_SWITCH_APP && sampling != null) {
                    mCurrentAppSamplingList.add(sampling);
                }

                break;

            /*
             * 应用退后台
             */
            case MEM_COLLECTOR_TYPE_STOP:
                /*
                 * 正常监控运行到应用退后台时，需要结束上一个应用的采集
                 */
                if (sampling != null) {
                    // 有可能在延迟切APP，如果是在延迟切APP的情况下，收集到数据，先暂存，等上一个OK再保存当前的
                    if (!(runType == MEM_COLLECTOR_TYPE_SWITCH_APP && mMemoryConfig.appDelay > 0)) {
                        // runType is STOP in this case, so the inner test always passes and any
                        // non-null sample is kept.
                        mCurrentAppSamplingList.add(sampling);
                    }
                }

                // nextAppId is null for STOP runs, so the log names no next app.
                endCurrentApp(mCurrentAppSamplingList, currentAppId, nextAppId);

                // mCurrentAppId is left unchanged; the next start sets it again from the top app.
                mCurrentAppSamplingList.clear();
                break;
            default:
                break;
        }
    }

    private void endCurrentApp(final List<AppMemoryInfoSampling> samplingList,
                               String appId, String nextAppId) {
        // With an empty list, nothing is stored, reported or leak-checked. This happens, for
        // example, on a switch that follows only failed reads.
        if (samplingList.isEmpty()) {
            LoggerFactory.getTraceLogger().warn(TAG, "no sampling: " + appId + ", " + nextAppId);
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "endCurrentApp: " + appId
                + ", sample size: " + samplingList.size() + ", nextApp: " + nextAppId);

        AppMemoryInfoItem item = getAppMemoryInfoItem(samplingList, appId);
        // The trim happens before lastItem is read. With maxRecentApp 1, the only stored item is
        // removed first, so lastItem is null and the entire check has nothing to compare against.
        int overflow = mRecentAppMemoryInfoArray.size() + 1 - mMemoryConfig.maxRecentApp;
        if (overflow > 0) {
            mRecentAppMemoryInfoArray.removeFromStart(overflow);
        }
        AppMemoryInfoItem lastItem = null;
        if (!mRecentAppMemoryInfoArray.isEmpty()) {
            lastItem = mRecentAppMemoryInfoArray.getLast();
        }
        mRecentAppMemoryInfoArray.addLast(item);

        AppMemoryCheckItem currentItem = null;
        // The entire check compares this app's averaged item with the previous history item. It
        // also compares the current maps text with the text saved when the previous app ended.
        if (mTopMemoryReportConfig.enable) {
            // 最后一轮监控数据上报检测
            currentItem = MemoryInfoCheckUtils.getCheckItems(item);
            AppMemoryCheckItem lastCheckItem = MemoryInfoCheckUtils.getCheckItems(lastItem);

            AppMemoryChecker.topAppMemoryUsageReport(appId, mTopMemoryReportConfig, currentItem, lastCheckItem,
                    mCurrentBehaviorInfo, mCurrentAppMapsContent, mLastAppMapsContents, "entirecheck", appId);
        }

        // This is saved after the report, so the next endCurrentApp compares against this app's
        // maps text.
        mLastAppMapsContents = mCurrentAppMapsContent;

        // 记录当前APP的内存信息
        MemoryMapsReporter.getInstance().logAppMemory(item, appId, mRunningBit);

        //检查当前APP 内存敏感点
        checkAppMemLeak(samplingList, appId);

        String json = JSON.toJSONString(item);
        LoggerFactory.getTraceLogger().info(TAG, "app memory: " + json);
    }

    /**
     * 检查当前APP 内存敏感点的持续上升情况，满足条件时上报，以用于内存泄露检查
     *
     * @param samplingList 当前APP的采样列表
     * @param appId        app id
     */
    private void checkAppMemLeak(final List<AppMemoryInfoSampling> samplingList, String appId) {
        // Reports a memory key as a possible leak when two conditions hold across this app's
        // samples. The key must rise between enough neighbouring samples, and its last value must
        // exceed its first by more than a threshold scaled by the sample count.
        if (!mAppMemLeakConfig.enable || mAppMemLeakConfig.checkMemKeys == null) {
            return;
        }

        if (samplingList.isEmpty()) {
            return;
        }

        // The size check runs on samplingList, but the lists below keep only samples with
        // non-empty mapsItems. size is then taken from the kept samples.
        if (samplingList.size() < mAppMemLeakConfig.minSamplingSize) {
            Log.d(TAG, "samplingList.size() is lesst than " + mAppMemLeakConfig.minSamplingSize);
            return;
        }

        // 按照开关 和 采样率
        if (!MemoryMapsReporter.sampling(mAppMemLeakConfig.uploadSample, 100000)) {
            return;
        }

        int size = samplingList.size();
        List<Map<String, Long>> memValueSamplingMapList = new ArrayList<Map<String, Long>>(size);
        AppMemoryCheckItem appMemoryCheckItem;
        for (AppMemoryInfoSampling appMemSampling : samplingList) {
            // Samples whose check items are null, or whose mapsItems map is empty, are dropped.
            // size below therefore counts only usable samples.
            appMemoryCheckItem = MemoryInfoCheckUtils.getCheckItems(appMemSampling, false);
            if (appMemoryCheckItem == null) {
                continue;
            }
            if (CollectionUtils.isNotEmpty(appMemoryCheckItem.mapsItems)) {
                memValueSamplingMapList.add(appMemoryCheckItem.mapsItems);
            }
        }

        size = memValueSamplingMapList.size();
        if (size == 0) {
            return;
        }
        // The first and last usable samples supply the end points of diffValue for every key.
        Map<String, Long> lastSampling = memValueSamplingMapList.get(size - 1);
        Map<String, Long> firstSampling;

        // 出现上升的采样次数阈值
        double riseRateConfig = mAppMemLeakConfig.riseRate;
        // Example: 9 usable samples with a riseRate of 0.5 give ceil(4.5) = 5, so at least 5 rises
        // are required.
        int riseRate = (int) Math.ceil(size * riseRateConfig);

        // 首末两次采样差值的阈值
        double diffRateConfig = mAppMemLeakConfig.ratio >= 0 ? mAppMemLeakConfig.ratio : -10000;
        // The cast truncates: a ratio of 1.5 with 9 samples needs diffValue above 13. A negative
        // ratio with 9 samples only needs more than -90000, which leaves the rise count to decide.
        int diffRate = (int) (size * diffRateConfig);

        try {
            for (String checkKey : mAppMemLeakConfig.checkMemKeys) {
                // 最后一次和第一次采样的值
                Long lastMemValue = lastSampling.get(checkKey);
                firstSampling = memValueSamplingMapList.get(0);
                Long firstMemValue = firstSampling.get(checkKey);
                // Keys missing from either end sample are skipped without a report.
                if (lastMemValue == null || firstMemValue == null) {
                    continue;
                }

                List<Long> memValueList = new ArrayList<Long>(size);
                int riseNum = 0;
                Long sampleMemValue;
                sampleMemValue = null;
                // Walks neighbouring pairs. A pair counts as a rise only when the later value is
                // strictly larger. The earlier value of each pair that has both values goes into
                // memValueList.
                for (int i = 0; i < (size - 1); i++) {
                    Map<String, Long> map1 = memValueSamplingMapList.get(i);
                    Map<String, Long> map2 = memValueSamplingMapList.get(i + 1);
                    if (map1.isEmpty() || map2.isEmpty()) {
                        continue;
                    }
                    Long memValue1 = map1.get(checkKey);
                    sampleMemValue = map2.get(checkKey);
                    if (memValue1 == null || sampleMemValue == null) {
                        continue;
                    }
                    memValueList.add(memValue1);

                    if ((sampleMemValue - memValue1) > 0) {
                        riseNum++;
                    }
                }

                // sampleMemValue holds the value read from the last pair visited, so the final
                // sample's value closes the list when it is present. Example: values 100, 120,
                // 110, 130 rise at 100 to 120 and at 110 to 130, giving riseNum 2 and memValueList
                // 100|120|110|130.
                if (sampleMemValue != null) {
                    memValueList.add(sampleMemValue);
                }

                if (memValueList.isEmpty()) {
                    continue;
                }

                // 平均每次上升的值
                long diffValue = (lastMemValue - firstMemValue);
                // The difference is divided by the sample count, not by the number of gaps. With
                // the values above, diffValue 30 over 4 samples gives 7.50.
                double gradient = ((double) diffValue) / size;
                // Both thresholds must hold. With 4 samples and riseNum 2, a riseRate of 0.5 (ceil
                // 2) passes, while 0.75 (ceil 3) does not.
                if (riseNum >= riseRate && diffValue > diffRate) {
                    Map<String, String> resultMap = new HashMap<String, String>();
                    resultMap.put("Bitness", mRunningBit);
                    resultMap.put("appId", appId);
                    resultMap.put("diffValue", String.valueOf(diffValue));
                    resultMap.put("gradient", String.format("%.2f", gradient));
                    resultMap.put("memKey", checkKey);
                    resultMap.put("memValueList", TextUtils.join("|", memValueList));
                    resultMap.put("riseNum", String.valueOf(riseNum));
                    resultMap.put("totalSize", String.valueOf(size));
                    MemoryMapsReporter.getInstance().AppMemLeakReport(resultMap, mAppMemLeakConfig.uploadSample);
                    Log.d(TAG, "checkAppMemLeak: report = true");
                }
                Log.d(TAG, String.format("checkKey: %s, AppId: %s, gradient: %s, samplingList.size: %s, riseNum: %s, diffValue: %s, memValueList: %s", checkKey, appId, gradient, size, riseNum, diffValue, JSON.toJSONString(memValueList)));
            }
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(TAG, "checkAppMemLeak", throwable);
        }
    }

    /**
     * 计算当前app的内存占用
     */
    private static AppMemoryInfoItem getAppMemoryInfoItem(List<AppMemoryInfoSampling> samplingList, String appId) {
        // The list must not be empty, because the first and last samples are read. endCurrentApp
        // and onCrash both check for that before calling.
        AppMemoryInfoItem item = new AppMemoryInfoItem();

        MemoryInfoCheckUtils.calculateAverage(samplingList, item);

        AppMemoryInfoSampling lastSample = samplingList.get(samplingList.size() - 1);
        item.appId = appId;
        item.startTimeMillis = samplingList.get(0).timeMillis;
        item.endTimeMillis = lastSample.timeMillis;
        // This is whole seconds between the first and last sample. Samples at 1000, 31000 and
        // 61000 ms give 60 s and a samplingCount of 3.
        item.durationSeconds = (lastSample.timeMillis - samplingList.get(0).timeMillis) / 1000;
        item.samplingCount = samplingList.size();

        return item;
    }

    private void initConfig() {
        // Returns at once when both the monitor and top-report configs are already set, so a
        // repeat call keeps the loaded values.
        if (mMemoryConfig != null && mTopMemoryReportConfig != null) {
            return;
        }

        AppMemoryConfig config = null;
        TopAppMemoryReportConfig reportConfig = null;
        AppMemLeakConfig memLeakConfig = null;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // Without a config service, the monitor and top-report configs use defaults. The leak
            // and maps configs get theirs further down.
            if (configService == null) {
                config = new AppMemoryConfig();
                reportConfig = new TopAppMemoryReportConfig();
            } else {
                String configJson = configService.getConfig(APP_MEMORY_MONITOR_CONFIG);
                LoggerFactory.getTraceLogger().debug(TAG, "config: " + configJson);

                if (!TextUtils.isEmpty(configJson)) {
                    config = JSON.parseObject(configJson, AppMemoryConfig.class);
                    // A monitor config that does not parse or fails isValidConfig falls back to
                    // the defaults set below.
                    if (config == null || !config.isValidConfig()) {
                        LoggerFactory.getTraceLogger().error(TAG, "invalid config");
                        config = null;
                    }
                }

                // 获取顶部App内存上报配置
                String configReport = configService.getConfig(APP_MEMORY_REPORT_CONFIG);
                LoggerFactory.getTraceLogger().debug(TAG, "configReport: " + configReport);

                if (!TextUtils.isEmpty(configReport)) {
                    reportConfig = JSON.parseObject(configReport, TopAppMemoryReportConfig.class);
                    // The top-report and leak configs are only checked for null and are not passed
                    // through any validity test.
                    if (reportConfig == null) {
                        LoggerFactory.getTraceLogger().error(TAG, "invalid topMemoryConfig");
                    }
                }

                // 获取顶部App内存泄漏配置
                String configAppLeak = configService.getConfig(APP_MEMORY_LEAK_CONFIG);
                LoggerFactory.getTraceLogger().debug(TAG, "configAppLeak: " + configAppLeak);

                if (!TextUtils.isEmpty(configAppLeak)) {
                    memLeakConfig = JSON.parseObject(configAppLeak, AppMemLeakConfig.class);
                    if (memLeakConfig == null) {
                        LoggerFactory.getTraceLogger().error(TAG, "invalid memLeakConfig");
                    }
                }

                //内存维度信息上报、获取场景配置
                String mapsReportConfig = configService.getConfig(APP_MEMORY_MAPS_REPORT_CONFIG);
                LoggerFactory.getTraceLogger().debug(TAG, "app maps report config: " + mapsReportConfig);

                if (!TextUtils.isEmpty(mapsReportConfig)) {
                    mMapsReportConfig = JSON.parseObject(mapsReportConfig, AppMemoryMapsReportConfig.class);
                }
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "init config error", t);
        }

        // Defaults are filled in after the try. An exception part-way through, or a missing key,
        // still leaves all four config fields non-null.
        if (config == null) {
            config = new AppMemoryConfig();
        }
        mMemoryConfig = config;
        LoggerFactory.getTraceLogger().debug(TAG, "final config: " + config);

        if (null == reportConfig) {
            reportConfig = new TopAppMemoryReportConfig();
        }

        if (null == memLeakConfig) {
            memLeakConfig = new AppMemLeakConfig();
        }

        if (mMapsReportConfig == null) {
            mMapsReportConfig = new AppMemoryMapsReportConfig();
        }

        mTopMemoryReportConfig = reportConfig;
        mAppMemLeakConfig = memLeakConfig;
    }

    private Handler getWorkHandler() {
        return HandlerFactory.getInstance().getWorkHandler();
    }

    private static String getAppId(MicroApplication app) {
        return app != null ? app.getAppId() : null;
    }

    private static MicroApplication getTopApp() {
        // Returns null until the launcher agent is initialised. After that the context is cached,
        // and later calls skip the agent.
        if (sMicroApplicationContext != null) {
            return sMicroApplicationContext.getTopApplication();
        }
        if (LauncherApplicationAgent.isInited()) {
            sMicroApplicationContext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext();
            return sMicroApplicationContext.getTopApplication();
        }
        return null;
    }

    /**
     * Reads the whole file into one string decoded with Charset.defaultCharset, which is UTF-8 on
     * Android. A null file gives null, and read errors propagate as IOException.
     */
    public static String readFileAsUtf8(File file) throws IOException {
        if (file == null) {
            return null;
        }
        Source source = Okio.source(file);
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(source);
            return bufferedSource.readString(Charset.defaultCharset());
        } finally {
            // The inner finally closes the raw source even if closing the buffered one throws.
            // When buffering itself failed, only the raw source is closed.
            if (bufferedSource != null) {
                try {
                    bufferedSource.close();
                } finally {
                    source.close();
                }
            } else {
                source.close();
            }
        }
    }

    /**
     * 封装action、page、等行为信息的收集
     */
    public BehaviorInfo getBehaviorInfo() {
        // Returns the shared object itself, which the callbacks and onTopAppChanged keep updating.
        return mCurrentBehaviorInfo;
    }

    /**
     * 获取当前时间, 毫秒
     */
    private static long timeMarkMillis() {
        // This is wall-clock time, so the logged intervals and the report durations shift if the
        // device clock is changed.
        return System.currentTimeMillis();
    }

    private static class SingletonHolder {
        static final AppMemoryMonitor sInstance = new AppMemoryMonitor();
    }

    private static class AppMemoryCollectorRunnable implements Runnable {
        int runType;
        String currentApp;
        String nextApp;
        int serialNumber;
        long scheduledRunTime;

        @Override
        public void run() {
            long delay = timeMarkMillis() - scheduledRunTime;
            LoggerFactory.getTraceLogger().debug(TAG, "collector schedule delay:" + delay + " ms，"
                    + "type:" + runType + ", serial:" + serialNumber
                    + ", app:" + currentApp + "->" + nextApp);

            // A positive difference means a newer task was scheduled after this one. Only a task
            // whose serial is still the latest goes on to collect.
            int inFlight = getInstance().mSerialNumber.get() - serialNumber;
            if (inFlight > 0) {
                LoggerFactory.getTraceLogger().info(TAG, "in flight: " + inFlight);
                return;
            }

            getInstance().collectAppMemoryUsage(runType, currentApp, nextApp);
        }
    }

    /**
     * TopApp检测逻辑的核心
     */
    static class MonitorCallbacks extends ActivityLifeCycleCallbacksAdapter
            implements IFLStartAppMonitor, ProcessFgBgWatcher.FgBgCallback, BehaviorEventListener {

        /**
         * The top app is held weakly. An app that is no longer reachable reads as null, and the
         * next resume counts as a top-app change.
         */
        private WeakReference<MicroApplication> topAppRef = null;

        /**
         * collectAppMemoryUsage reads this to decide whether to schedule the next NORMAL tick.
         */
        private boolean inForeground = false;

        /**
         * This list only ever starts with "clicked", the same type onBehaviorEvent tests for
         * directly.
         */
        private ArrayList<String> trackedActions = new ArrayList<>(Arrays.asList("clicked"));

        public void updateTopApp() {
            setCurrentTopApp(getTopApp());
        }

        /**
         * Each resume posts a check to the main handler. The check compares the launcher's top app
         * with the cached one and, when they differ, updates the cache and reports the switch.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            // 异步检查TopApp是否发生变化
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    MicroApplication topApp = getTopApp();
                    MicroApplication currentApp = getCurrentTopApp();
                    LoggerFactory.getTraceLogger().debug(TAG, "TopApp: " + currentApp + " -> " + topApp);
                    // The comparison is by reference, so a resume within the same app schedules
                    // nothing.
                    if (topApp != currentApp) {
                        setCurrentTopApp(topApp);
                        getInstance().onTopAppChanged(currentApp, topApp);
                    }
                }
            });
        }

        /**
         * The foreground time is recorded only on a background-to-foreground transition. start is
         * called every time and ignores repeats itself.
         */
        @Override
        public void onMoveToForeground(String srcActivityName) {
            LoggerFactory.getTraceLogger().debug(TAG, "onMoveToForeground: [" + srcActivityName + "]");
            if (!inForeground) {
                LoggerFactory.getTraceLogger().debug(TAG, "moved to foreground");
                inForeground = true;
                getInstance().mLastForegroundTimeMillis = timeMarkMillis();
            }

            getInstance().start();
        }

        /**
         * Clearing inForeground also stops any collector run still queued from rescheduling, even
         * if that run was scheduled before stop.
         */
        @Override
        public void onMoveToBackground(String srcActivityName) {
            LoggerFactory.getTraceLogger().debug(TAG, "onMoveToBackground: [" + srcActivityName + "]");
            inForeground = false;
            getInstance().stop();
        }

        public MicroApplication getCurrentTopApp() {
            return topAppRef != null ? topAppRef.get() : null;
        }

        private void setCurrentTopApp(MicroApplication app) {
            if (app == null) {
                topAppRef = null;
                return;
            }
            topAppRef = new WeakReference<>(app);
        }

        private static void postToMainHandler(Runnable r) {
            HandlerFactory.getInstance().getMainHandler().post(r);
        }

        public void onBehaviorEvent(long time, String type, String spm, String[] params) {
            // onBehaviorEvent() should never throw
            try {
                // Only click events whose spm splits into four dotted parts update BehaviorInfo.
                // Example: "a1.b2_x9.c3.d4" becomes "a1.b2_N.c3.d4", giving spmAB "a1.b2_N", while
                // spmId keeps the raw spm. A null spm throws inside the try and is only logged.
                if ("clicked".equalsIgnoreCase(type) && spm.contains(".")) {
                    String newSPM = spm.replaceAll("_([^.]+)", "_N");
                    String[] splits = newSPM.split("\\.");
                    if (splits.length != 4) { // spm format check
                        return;
                    }

                    String spmAB = splits[0] + "." + splits[1];
                    BehaviorInfo info = getInstance().mCurrentBehaviorInfo;
                    info.spmAB = spmAB;
                    info.spmId = spm;
                    Log.d(TAG, "BehaviorInfo update: " + info.toString());
                }

            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "MdapLogObserver.onLogAppend save spm data ERROR!", e);
            }
        }

        /**
         * Returns the list itself, so callers can change the actions it holds.
         */
        public List<String> getActionIds() {
            return trackedActions;
        }

        @Override
        public void onFLMonitorLog(String node, String logRecord, String pageId, long time) {
            // Empty page ids are ignored, so the last non-empty page id stays in BehaviorInfo.
            if (!TextUtils.isEmpty(pageId)) {
                getInstance().mCurrentBehaviorInfo.pageId = pageId;
            }
        }

    }
}
