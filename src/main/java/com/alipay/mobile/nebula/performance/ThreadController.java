/*
 * Decides, from startup parameters and remote config, whether to start a thread-control scene on
 * the main thread, and ends it through a stop call, a stop-reason callback from the scene manager,
 * or a delayed timeout runnable. doStartThreadControl checks the name block list and the config,
 * then claims the single start slot under the class lock, and startThreadControl hands the
 * associated thread list to TaskControlManager before entering the PerformanceSceneManager scene.
 * Static flags tie these paths together: isStarting blocks a second start until
 * endTaskControlManager clears it, isDoStopThreadControl lets that end run only once per start,
 * and sUniqueId lets a stale timeout recognise a newer session.
 */
package com.alipay.mobile.nebula.performance;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ExtSchemeJudge;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.performance.sensitive.PerformanceSceneManager;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.performance.sensitive.TaskControlConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ThreadController {

    private static final String TAG = "ThreadController";

    /**
     * Startup bundle key read by makeDecision: "YES" in any case turns control on, and any other
     * non-empty value turns it off, before remote config can override either.
     */
    public static final String KEY_STARTUP_PARAMS_FOR_THREAD_CONTROL = "thd_con";
    public static final String PERF_IS_DO_THREAD_CONTROL = "is_do_thread_control";

    private static final String CONFIG_VALUE_YES = "yes";
    private static final String CONFIG_VALUE_NO  = "no";

    /**
     * A/B switches: "yes" or "no" override the startup-parameter decision, while any other value
     * leaves it as it was.
     */
    private static final String CONFIG_H5_DO_THREAD_CONTROL           = "h5_doThreadControl_v2";
    private static final String CONFIG_H5_EXTRA_DO_THREAD_CONTROL     = "h5_extra_doThreadControl_v2";
    // extra thread control
    private static final String CONFIG_H5_EXTRA_THREAD_CONTROL_OVERTIME      = "h5_extra_threadControl_overTime";
    private static final String CONFIG_H5_EXTRA_THREAD_CONTROL_STOP_BY_T1    = "h5_extra_threadControl_stop_by_t1"; // 线程控制是否会被T1停止，默认会停止，配置no则不停止
    /**
     * Timeout in whole seconds, read only while H5Flag.ucReady is false; otherwise the 6 second
     * default applies.
     */
    private static final String CONFIG_H5_THREAD_CONTROL_OVERTIME            = "h5_threadControl_overTime";
    private static final String CONFIG_H5_THREAD_CONTROL_STOP_BY_T1          = "h5_threadControl_stop_by_t1"; // 线程控制是否会被T1停止，默认会停止，配置no则不停止
    private static final String CONFIG_H5_THREAD_CONTROL_FORCE_STOP_BY_T1 =
        "h5_threadControl_force_stop_by_t1"; // 此列表中的线程强制被T1停止线程控制

    // 此线程不执行线程控制
    private static final String CONFIG_H5_THREAD_CONTROLLER_BLACK_LIST = "h5_thread_controller_black_list";

    // 此列表中的线程不会被T1停止线程控制
    private static final String CONFIG_H5_THREAD_CONTROLLER_T1_STOP_BLACK_LIST = "h5_thread_controller_t1_stop_black_list";

    /**
     * Main-looper handler that runs the start, the timeout and the callback-driven end.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set under the class lock when a session is claimed and cleared at the end of
     * endTaskControlManager; while it is true, further starts return false.
     */
    private static volatile boolean isStarting = false;
    /**
     * Reset to false on each start; the first endTaskControlManager call sets it so later end
     * paths return early.
     */
    private static volatile boolean isDoStopThreadControl = false;
    private static volatile boolean isThreadControlStopByT1 = true; // 默认是线程控制会被T1停止
    /**
     * Only stored and read through the two accessors below; nothing else in this class consults
     * it.
     */
    private static volatile boolean isInLiteColdStart = false;
    /**
     * elapsedRealtime taken when a session is claimed; each OverTimeRunnable keeps a copy to
     * compare against it.
     */
    private static long sUniqueId;

    public static boolean isIsInLiteColdUrgentStart() {
        return isInLiteColdStart;
    }
    public static void setIsInLiteColdStart(boolean isInStartUpLite) {
        ThreadController.isInLiteColdStart = isInStartUpLite;
    }

    /**
     * Thread-name entries handed whole to TaskControlManager.start; the copy-on-write list lets
     * addAssociatedThread append while another thread iterates it.
     */
    private static List<String> sAssociatedThreadList = new CopyOnWriteArrayList<String>();
    static {
        // Chrome内核线程
        sAssociatedThreadList.add("Chrome_");
        sAssociatedThreadList.add("CCDN-IPC-ACCEPTOR");
        if (Build.VERSION.SDK_INT < 21){
            // 小于5.0的机器 添加miniprogram的关联线程
            sAssociatedThreadList.add("LiteProcessServerManager");
            sAssociatedThreadList.add("LiteProcessClientManager");
            sAssociatedThreadList.add("nebulaApp");
            sAssociatedThreadList.add("H5AppDownloadManagerV2");
            sAssociatedThreadList.add("IpcMsgServer");
        }
    }

    /**
     * param判断是否需要线程控制
     */
    private static Boolean makeDecision(Bundle startupParams) {
        // Stays null when the key is absent or empty so the caller keeps its default of true; e.g.
        // "yes" gives TRUE and "off" gives FALSE.
        Boolean shouldMakeDecision = null;
        String value = BundleUtils.getString(startupParams, KEY_STARTUP_PARAMS_FOR_THREAD_CONTROL);
        if (!TextUtils.isEmpty(value)) {
            shouldMakeDecision = "YES".equalsIgnoreCase(value);
        }
        return shouldMakeDecision;
    }

    /**
     * @param sceneType 场景
     * @param startupParams 启动参数
     * @return 是否控制成功
     */
    @Deprecated
    public static boolean doStartThreadControl(SceneType sceneType, Bundle startupParams) {
        // Uses the extra-thread config keys and passes no thread name, so both name-based lists
        // are skipped.
        return doStartThreadControl(sceneType, startupParams, false, null);
    }

    /**
     * @param sceneType 场景
     * @param startupParams 启动参数
     * @param isMainThreadControl 是否使用主线程控制的配置
     * @param threadName 请求的线程名称
     * @return 是否控制成功
     */
    public static boolean doStartThreadControl(SceneType sceneType, Bundle startupParams, boolean isMainThreadControl, String threadName) {
        boolean isDoThreadControl = true;
        long start = SystemClock.elapsedRealtime();
        // The block list is checked before any other config, so a listed thread never reaches the
        // start slot.
        if (isInThreadControlBlackList(threadName)) {
            return false;
        }
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        Boolean shouldMakeDecision = makeDecision(startupParams);
        if (shouldMakeDecision != null) {
            isDoThreadControl = shouldMakeDecision;
        }
        // Checked after the startup parameter is read, so a missing provider returns false even
        // when the parameter said yes.
        if (configProvider == null) {
            return false;
        }
        if (sceneType == SceneType.NEBULAX_STARTUP && "YES".equalsIgnoreCase(configProvider.getConfigWithProcessCache("ariver_disableThreadControl"))) {
            H5Log.d(TAG, "disable NEBULAX_STARTUP thread control by ariver_disableThreadControl");
            return false;
        }
        String config;
        if (isMainThreadControl) {
            config = configProvider.getConfigForAB(CONFIG_H5_DO_THREAD_CONTROL, "a14.b62");
        } else {
            config = configProvider.getConfigForAB(CONFIG_H5_EXTRA_DO_THREAD_CONTROL, "a14.b62");
        }
        // Config wins over the startup parameter: parameter "yes" with config "no" gives no
        // control, and an absent config keeps the parameter's choice.
        if (CONFIG_VALUE_YES.equals(config)) {
            isDoThreadControl = true;
        } else if (CONFIG_VALUE_NO.equals(config)) {
            isDoThreadControl = false;
        }

        if (!isDoThreadControl) {
            LoggerFactory.getTraceLogger().warn(TAG, "!doThreadControl");
            // Always false at this point.
            return isDoThreadControl;
        }

        // Only one session can hold the slot; a concurrent or repeated start is refused until
        // endTaskControlManager clears isStarting.
        synchronized (ThreadController.class) {
            if (isStarting) {
                LoggerFactory.getTraceLogger().warn(TAG, "is starting thread control, do not start again!");
                return false;
            } else {
                isStarting = true;
                sUniqueId = SystemClock.elapsedRealtime();
            }
        }
        // Per-session flags are reset only after the slot is claimed, so a refused start leaves
        // the running session's stop state untouched.
        isThreadControlStopByT1 = true;
        isDoStopThreadControl = false;
        // 兜底超时默认6s，uc未就绪时以有效的配置为准
        int overTime = 6;
        if(!H5Flag.ucReady){
            //uc没起来的时候才读取配置
            String overTimeStr;
            if (isMainThreadControl) {
                overTimeStr = configProvider.getConfig(CONFIG_H5_THREAD_CONTROL_OVERTIME);
            } else {
                overTimeStr = configProvider.getConfig(CONFIG_H5_EXTRA_THREAD_CONTROL_OVERTIME);
            }
            if (!TextUtils.isEmpty(overTimeStr)) {
                try {
                    // A non-numeric value throws and is caught, and zero or negative values are
                    // ignored; e.g. "10" gives 10 s, while "0" or "abc" keep 6 s.
                    int configTime = Integer.valueOf(overTimeStr);
                    if (configTime > 0) {
                        overTime = configTime;
                        LoggerFactory.getTraceLogger().info(TAG, "doStartThreadControl uc not ready, use config over time " + configTime + "s");
                    }
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().info(TAG, "doStartThreadControl config over time invalid " + overTimeStr);
                }
            }
        }
        // 检查是否线程控制的过程中若有重点功能执行则停止
        checkThreadControlStopByT1(isMainThreadControl, threadName, startupParams);
        LoggerFactory.getTraceLogger().info(TAG, "doStartThreadControl config stop by t1 is " + isThreadControlStopByT1);
        // Captures the sUniqueId just set, so this timeout acts only for this session.
        final OverTimeRunnable overTimeRunnable = new OverTimeRunnable(sceneType, sUniqueId);
        try {
            // Starts directly on the thread named "main"; otherwise it posts at the front of the
            // main queue so the start runs before already queued work.
            if ("main".equalsIgnoreCase(Thread.currentThread().getName())) {
                startThreadControl(sceneType, overTime, overTimeRunnable);
            } else {
                final int finalOverTime = overTime;
                sMainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        startThreadControl(sceneType, finalOverTime, overTimeRunnable);
                    }
                });
            }
            // Scheduled from this moment in both branches; e.g. overTime 6 fires after 6000 ms,
            // the same value given to TaskControlConfig.
            sMainHandler.postDelayed(overTimeRunnable, TimeUnit.SECONDS.toMillis(overTime));
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        H5Log.d(TAG, " doing thread control "
                + "doThreadControl " + String.valueOf(isDoThreadControl)
                + " cost time: " + (SystemClock.elapsedRealtime() - start));
        // Returns true even if scheduling threw, because the slot was already claimed.
        return true;
    }

    /**
     * The outcome is left in isThreadControlStopByT1 and depends on step order: config "no" clears
     * it, the stop block list clears it, the force list restores it, and finally the scene-id and
     * T2 check can clear it again; e.g. config "no" with the thread in the force list ends true.
     */
    private static void checkThreadControlStopByT1(boolean isMainThreadControl, String threadName, Bundle startupParams) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null) {
            return;
        }
        String stopByT1Config;
        if (isMainThreadControl) {
            stopByT1Config = configProvider.getConfig(CONFIG_H5_THREAD_CONTROL_STOP_BY_T1);
        } else {
            stopByT1Config = configProvider.getConfig(CONFIG_H5_EXTRA_THREAD_CONTROL_STOP_BY_T1);
        }
        if (CONFIG_VALUE_NO.equals(stopByT1Config)) {
            isThreadControlStopByT1 = false;
        }
        // T1停止黑名单中的线程，不会被T1停止线程控制
        if (TextUtils.isEmpty(threadName)) {
            return;
        }
        JSONArray t1StopBlackList = configProvider.getConfigJSONArray(CONFIG_H5_THREAD_CONTROLLER_T1_STOP_BLACK_LIST);
        H5Log.d(TAG, "t1 stop blackList: " + t1StopBlackList);
        if (t1StopBlackList != null && t1StopBlackList.contains(threadName)) {
            isThreadControlStopByT1 = false;
        }
        if (!isThreadControlStopByT1) {
            // h5_threadControl_force_stop_by_t1
            JSONArray mForceStopByT1 = configProvider.getConfigJSONArray(CONFIG_H5_THREAD_CONTROL_FORCE_STOP_BY_T1);
            if (mForceStopByT1 != null && mForceStopByT1.contains(threadName)) {
                isThreadControlStopByT1 = true;
            }
        }
        // 从20002045场景打开且由T2控制时，不被T1停止线程控制
        if (isThreadControlStopByT1 && startupParams != null && "20002045".equals(startupParams.getString("ap_framework_sceneId"))
            && ExtSchemeJudge.getInstance().isThreadControlByT2()) {
            isThreadControlStopByT1 = false;
        }
    }

    /**
     * True only when the name is non-empty, the provider exists and the list contains that exact
     * name.
     */
    private static boolean isInThreadControlBlackList(String threadName) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (!TextUtils.isEmpty(threadName) && configProvider != null) {
            JSONArray threadControllerBlackList = configProvider.getConfigJSONArray(CONFIG_H5_THREAD_CONTROLLER_BLACK_LIST);
            H5Log.d(TAG, "thread controller black list : " + threadControllerBlackList);
            if (threadControllerBlackList != null) {
                if (threadControllerBlackList.contains(threadName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Duplicates are not checked, so adding a name twice leaves two entries.
     */
    public static void addAssociatedThread(String threadName) {
        sAssociatedThreadList.add(threadName);
    }

    private static void startThreadControl(final SceneType sceneType, final int overTime, final OverTimeRunnable overTimeRunnable) {
        TaskControlConfig.IStopReasonCallback iStopReasonCallback = new TaskControlConfig.IStopReasonCallback() {
            @Override
            public void onStop(final int stopReasonCode) {
                // Reason code 1001 is ignored entirely: the timeout stays armed and nothing is
                // ended.
                if(stopReasonCode == 1001){
                    return;
                }
                // Disarms the timeout before the end is queued, so the timeout cannot log a second
                // end for this session.
                overTimeRunnable.markStop();
                sMainHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        ThreadController.endTaskControlManager(sceneType, false, stopReasonCode);
                    }
                });
            }
        };

        TaskControlConfig config = new TaskControlConfig.Builder()
                .setForce(true)
                .setOverTime(overTime)
                .setStopReasonCallback(iStopReasonCallback)
                .build();
        // The task manager gets the thread list before the scene is entered with the config that
        // carries the callback and timeout.
        TaskControlManager.getInstance().start(sceneType, sAssociatedThreadList);
        PerformanceSceneManager.getInstance().enter(sceneType, config);
        LoggerFactory.getTraceLogger().info(TAG, "startThreadControl--" + sceneType + ", over time " + overTime + "s");
    }

    // 强制停止线程控制，不受T1停止配置影响
    public static void forceStopThreadControl(final String processTag) {
        // The "_force" suffix only marks the log tag; the stop itself matches the non-forced path.
        doStopThreadControlOnUiThread(processTag + "_force");
    }

    // 仅在线程控制允许被T1停止时生效
    public static void doStopThreadControl(final String processTag) {
        // When a session has disabled stopping by T1, this call does nothing, and the session ends
        // by callback or timeout instead.
        if (isThreadControlStopByT1) {
            doStopThreadControlOnUiThread(processTag);
        }
    }

    /**
     * Same main-thread check as the start; off the main thread, a fresh main-looper handler posts
     * the stop at the front of the queue.
     */
    private static void doStopThreadControlOnUiThread(final String processTag) {
        if (!"main".equalsIgnoreCase(Thread.currentThread().getName())) {
            Looper mainLooper = Looper.getMainLooper();
            Handler handler = new Handler(mainLooper);
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    stopThreadControl(processTag);
                }
            });
        } else {
            stopThreadControl(processTag);
        }
    }
    
    private static void stopThreadControl(String processTag) {
        // Acts only when the current scene is one of the two startup scenes; any other scene is
        // left running.
        SceneType sceneType = PerformanceSceneManager.getInstance().getCurrentSceneType();
        if (SceneType.NEBULA_STARTUP.equals(sceneType) || SceneType.NEBULAX_STARTUP.equals(sceneType)) {
            // Reason -1 with isOverTime false makes endTaskControlManager log the source as T1.
            endTaskControlManager(sceneType, false, -1);
            PerformanceSceneManager.getInstance().exit(sceneType);
            LoggerFactory.getTraceLogger().info(TAG, "stopThreadControl--" + sceneType + " from T1! process = " + processTag);
        }
    }

    /**
     * The first caller among stop, callback and timeout does the work, and later callers return
     * under the lock; isStarting is cleared last, which reopens the start slot.
     */
    private static void endTaskControlManager(SceneType sceneType, boolean isOverTime, int stopReason) {
        synchronized (ThreadController.class) {
            if (isDoStopThreadControl) {
                return;
            } else {
                isDoStopThreadControl = true;
            }
        }
        if (stopReason == -1) {
            LoggerFactory.getTraceLogger().info(TAG, "endTaskControlManager--" + sceneType + ", from " + (isOverTime ? "overTime" : "T1"));
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "endTaskControlManager--" + sceneType + ", from stop Reason code = " + stopReason);
        }
        TaskControlManager.getInstance().end(sceneType);
        isStarting = false;
    }

    /**
     * One instance is created per start and posted once as the delayed timeout.
     */
    private static class OverTimeRunnable implements Runnable {

        /**
         * volatile so that a markStop from the callback thread is seen when run executes on the
         * main thread.
         */
        private volatile boolean stop;
        private SceneType sceneType;
        private long uniqueId;

        public OverTimeRunnable(SceneType sceneType, long uniqueId) {
            this.sceneType = sceneType;
            this.uniqueId = uniqueId;
        }

        void markStop() {
            stop = true;
            LoggerFactory.getTraceLogger().info(TAG, "not over time because stop is true, do not end TaskControlManager again");
        }

        @Override
        public void run() {
            if (stop) {
                return;
            }
            // e.g. session A claimed at 1000 ms ends early and session B claims at 5000 ms; A's
            // timeout then sees 5000 ≠ 1000 and returns without ending B.
            if (uniqueId != sUniqueId) {
                return;
            }
            // Reason -1 with isOverTime true makes the end log the source as overTime.
            endTaskControlManager(sceneType, true, -1);
        }

    }

}
