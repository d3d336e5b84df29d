/*
 * Holds the process-wide tracking APIs in static fields. These start as no-op implementations and
 * are replaced when init runs. init builds one ChainPointWorker and the managers that depend on
 * it, injects them into the FLFunnel singleton and into each API implementation through
 * constructors, then keeps the log and diagnosis managers for config updates. The getters return
 * whatever is currently stored, so callers reached before init get no-op objects.
 * updateConfigBySync pushes a fresh config to the stored managers and to FLConfigHolder. The class
 * does no locking itself.
 */
package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.os.Handler;

import com.alipay.android.phone.fulllinktracker.api.backtrace.IFLBackTraceApi;
import com.alipay.android.phone.fulllinktracker.api.common.IFLCommonApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.backtrace.BackTraceManager;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;
import com.alipay.android.phone.fulllinktracker.internal.core.FLApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLApiNoImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLBackTraceApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLBackTraceApiNoImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLCommonApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLCommonApiNoImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLDriverApiImpl;
import com.alipay.android.phone.fulllinktracker.internal.core.FLDriverApiNoImpl;
import com.alipay.android.phone.fulllinktracker.internal.debug.DebugWorker;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisManagerImpl;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.DiagnosisManagerNoImpl;
import com.alipay.android.phone.fulllinktracker.internal.diagnosis.IDiagnosisManager;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;
import com.alipay.android.phone.fulllinktracker.internal.standalone.StandaloneManager;
import com.alipay.android.phone.fulllinktracker.internal.sync.SyncManager;
import com.alipay.android.phone.fulllinktracker.internal.util.FLConfigHolder;

/**
 * 全链路跟踪 SDK 入口类
 * <p>
 *     1. 初始化
 *         FullLinkSdk.init(...), 见 {@link #init(Application, IFLLog, ILogProcessor, IFLConfigProvider, Lazy, IFLPageProvider, FLAdvancedOptions)}
 *     2. 获取接口实例
 *         FullLinkSdk.getApi(), 见 {@link #getApi()}
 * </p>
 */
public final class FullLinkSdk {

    /**
     * Null until init runs; updateConfigBySync checks for this.
     */
    private static LogManager         sLogMgr;
    /**
     * Null until init runs. After that it holds either the real or the no-op diagnosis manager.
     */
    private static IDiagnosisManager  sDiagnosisMgr;
    /**
     * Each API defaults to a no-op implementation, so getters never return null, even before init.
     */
    private static IFLCommonApi       sCommonApi = new FLCommonApiNoImpl();
    @Deprecated
    private static IFLApi             sApi       = new FLApiNoImpl();
    private static IFLDriverApi       sDriverApi = new FLDriverApiNoImpl();
    /**
     * Stays the no-op implementation unless init runs with useBacktrace set.
     */
    private static IFLBackTraceApi    sBackTraceApi = new FLBackTraceApiNoImpl();
    /**
     * Public constant offered to callers. No code in this class reads it.
     */
    public static final String AUTO_BIZ_TYPE_PLACEHOLDER = "FullLinkAutoBizType_6246fe561f4852b76def1821f548ac98";

    /**
     * @param application               全链路SDK的生命周期跟随 Application
     * @param logger                    日志组件
     * @param logProcessor              日志存储组件
     * @param configProvider            配置组件
     * @param uiHandler                 最好是主线程的 Handler
     * @param page                      页面信息组件
     * @param advancedOptions           需要高级定制的内容
     */
    public static void init(
            Application application,
            IFLLog logger, ILogProcessor logProcessor,
            IFLConfigProvider configProvider, Lazy<Handler> uiHandler, IFLPageProvider page,
            FLAdvancedOptions advancedOptions
    ) {
        // A single worker and log processor are shared by every manager and API built below, so
        // all of them feed the same chain-point pipeline.
        ChainPointWorker chainPointWorker         = new ChainPointWorker(logger, logProcessor);
        // The real diagnosis manager is chosen only when the options carry a diagnosis processor.
        // AlipayFLSdk leaves it null when tracing, logging and crash capture are all off, and
        // always for secondary processes.
        IDiagnosisManager diagnosisMgr              = advancedOptions.diagnosisProcessor != null
                ? new DiagnosisManagerImpl(advancedOptions, chainPointWorker, uiHandler, logger)
                : new DiagnosisManagerNoImpl();
        // Construction order follows dependencies: the log manager needs the diagnosis manager,
        // and the sync and standalone managers need the log manager.
        LogManager logMgr                                = new LogManager(chainPointWorker, diagnosisMgr, configProvider, logger, logProcessor, advancedOptions);
        SyncManager syncMgr                               = new SyncManager(application, chainPointWorker, logMgr, uiHandler, logger);
        // Receives the debug flag from the options, which AlipayFLSdk takes from the application's
        // debuggable state.
        DebugWorker debugWorker                           = new DebugWorker(logger, advancedOptions.isDebug);
        StandaloneManager standaloneMgr                    = new StandaloneManager(logMgr, diagnosisMgr, logger, chainPointWorker);

        // FLFunnel is a singleton, so a second init call overwrites the environment set by the
        // first.
        FLFunnel.getInstance().setEnv(
                uiHandler,
                chainPointWorker,
                standaloneMgr,
                configProvider,
                logMgr,
                logger);

        // API 和 Driver 的依赖均通过构造函数注入
        sApi       = new FLApiImpl(uiHandler, chainPointWorker, standaloneMgr, configProvider, logMgr, diagnosisMgr, logger,advancedOptions);
        // The common and driver APIs receive the same manager instances as the deprecated API
        // above.
        sCommonApi = new FLCommonApiImpl(uiHandler, chainPointWorker, logMgr, standaloneMgr, configProvider, diagnosisMgr, logger,advancedOptions);
        sDriverApi = new FLDriverApiImpl(uiHandler, chainPointWorker, logMgr, syncMgr, configProvider, page, diagnosisMgr, logger, debugWorker,advancedOptions);
        // Without useBacktrace, a previously assigned back-trace API is left as it was.
        if(advancedOptions.useBacktrace){
            sBackTraceApi = new FLBackTraceApiImpl(new BackTraceManager(logger));
        }
        // Assigned last. If updateConfigBySync runs before init, it only reaches FLConfigHolder.
        sLogMgr        = logMgr;
        sDiagnosisMgr = diagnosisMgr;
    }

    /**
     * Returns the no-op implementation until init has run.
     */
    public static IFLCommonApi getCommonApi() { return sCommonApi; }
    /**
     *
     * @deprecated {@link IFLApi} 已经不再推荐使用
     */
    @Deprecated
    public static IFLApi getApi() {
        return sApi;
    }
    public static IFLDriverApi getDriverApi() { return sDriverApi; }
    public static IFLBackTraceApi getBackTraceApi() { return sBackTraceApi; }
    /**
     * 同步更新配置
     */
    public static void updateConfigBySync(FLConfig freshCfg) {
        // Each holder is updated only if init has stored it. For example, a call made before init
        // skips both null checks and updates only FLConfigHolder.
        if (sLogMgr != null) {
            sLogMgr.updateConfig(freshCfg);
        }
        if (sDiagnosisMgr != null) {
            sDiagnosisMgr.updateConfig(freshCfg);
        }
        // Runs on every call, whether or not init has run.
        FLConfigHolder.getInstance().updateConfig(freshCfg);
    }
}
