/*
 * Sets up the full-link tracking SDK in the host process and in secondary processes. The host path
 * builds the logger, page provider, an optional diagnosis processor, advanced options and a log
 * processor, and hands them to FullLinkSdk.init. It then connects the resulting driver API to
 * activity lifecycle callbacks, an optional APM monitor, framework point-cut advice and the
 * auto-click listener. Last, it posts a task to the front of the UI queue that loads the locally
 * cached config (when tracing or logging is on) and reports session processing. The secondary path
 * only calls FullLinkSdk.init, with every feature flag off. Both methods are static synchronized,
 * so concurrent init calls run one after another.
 */
package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.os.Handler;
import android.os.SystemClock;

import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.IFLPageProvider;
import com.alipay.android.phone.fulllinktracker.api.component.ILogProcessor;
import com.alipay.android.phone.fulllinktracker.api.data.FLAdvancedOptions;
import com.alipay.android.phone.fulllinktracker.api.data.FLConfig;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.biz.AlipayApmMonitorCallback;
import com.alipay.android.phone.fulllinktracker.biz.AlipayDiagnosisProcessor;
import com.alipay.android.phone.fulllinktracker.biz.AlipayFLLog;
import com.alipay.android.phone.fulllinktracker.biz.AlipayFLPageProvider;
import com.alipay.android.phone.fulllinktracker.biz.AlipayFLPointCut;
import com.alipay.android.phone.fulllinktracker.biz.FLActivityLifecycleCallbacks;
import com.alipay.android.phone.fulllinktracker.biz.FLOnAutoClickListener;
import com.alipay.android.phone.fulllinktracker.internal.funnel.FLFunnel;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalStateHolder;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.monitor.track.TrackIntegrator;

/**
 * 主子进程的 FullLink SDK 初始化入口
 *
 * @see FullLinkSdk
 */
public final class AlipayFLSdk {
    /**
     * Tag for the error logged when the reflective startApp patch fails.
     */
    private static final String TAG="FLink.AFLSdk";

    /**
     * @param application 主进程的 Application
     */
    public static synchronized void initForHostProcess(
            Application application,
            final Lazy<Handler> uiHandler,
            final IFLConfigProvider configProvider,
            IFLApiAspect globalApiAspect,
            boolean traceable,
            boolean logable,
            boolean crashable,
            boolean stubable,
            boolean useAppInfo,
            boolean needPatchStart,
            boolean apmMonitor
    ) {
        final IFLLog logger       = new AlipayFLLog();
        final IFLPageProvider page   = new AlipayFLPageProvider();
        // When tracing, logging and crash capture are all false, the processor below is null and
        // no diagnosis processor is passed on.
        boolean diagnosisable = traceable || logable || crashable;
        final FLInternalStateHolder stateHolder = FLInternalStateHolder.getInstance();
        AlipayDiagnosisProcessor processor = diagnosisable ? new AlipayDiagnosisProcessor(traceable, logable, crashable) : null;
        // The debug flag comes from whether the application is debuggable. The host passes true as
        // the first argument, where the secondary-process call passes false.
        FLAdvancedOptions advancedOptions = new FLAdvancedOptions(true, processor, globalApiAspect, LoggingUtil.isDebuggable(application), traceable, logable, crashable, stubable, useAppInfo);
        // The same logger and state holder are shared with the lifecycle callbacks created below.
        ILogProcessor defaultProcessor = new AFLLogProcessor(configProvider, stateHolder, logger);
        // 主进程：FL 类初始化，获取 FL Api 和 Driver
        FullLinkSdk.init(
                application,
                logger, defaultProcessor,
                configProvider, uiHandler, page, advancedOptions);
        // Both getters must run after init. Before it they return the no-op implementations that
        // FullLinkSdk starts with.
        FullLinkSdk.getApi();
        IFLDriverApi handler = FullLinkSdk.getDriverApi();

        // The lifecycle callbacks receive the real driver API fetched just above, not the no-op
        // default.
        final FLActivityLifecycleCallbacks activityCb = new FLActivityLifecycleCallbacks(logger, handler, stateHolder);

        // The APM monitor callback and the low-memory component callback are registered only when
        // apmMonitor is true.
        if (apmMonitor) {
            AlipayApmMonitorCallback apmMonitorCallback = new AlipayApmMonitorCallback(uiHandler);
            FullLinkSdk.getDriverApi().setApmMonitorCallback(apmMonitorCallback);
            application.registerComponentCallbacks(FullLinkSdk.getDriverApi().getLowMemCallback());
        }

        application.registerActivityLifecycleCallbacks(activityCb);

        // One point-cut instance serves both the reflective startApp patch and the framework
        // point-cut registration below.
        final AlipayFLPointCut aflPointCut = new AlipayFLPointCut(FullLinkSdk.getDriverApi(), activityCb, logger);

        String[] patchedMethodArray;
        // With needPatchStart, the startApp signature is left out of the point-cut list, and the
        // point cut is instead written by reflection into a field of StartAppReflectModel.
        if (needPatchStart) {
            patchedMethodArray = new String[]{
                    "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)",
                    "APM_FRAMEWORK_FINISHED"
            };
            // hook startApp 的 patch 解决方案
            try {
                String startAppReflectModelClz = "com.alipay.mobile.framework.service.common.impl.StartAppReflectModel";
                ReflectUtil.setField(startAppReflectModelClz, "sFullLinkTrackerAdvice", null, aflPointCut);
            } catch (Throwable throwable) {
                // A reflection failure is only logged, so the rest of init still runs and the
                // onReady point cuts are still registered.
                LoggerFactory.getTraceLogger().error(TAG,"initForHostProcess, unhandled error.",throwable);
            }
        }else{
            // Without the patch, startApp is hooked through the point-cut manager like the onReady
            // methods. Both lists end with the same marker entry.
            patchedMethodArray = new String[] {
                    "void com.alipay.mobile.core.impl.MicroApplicationContextImpl.startApp(String, String, Bundle)",
                    "void com.alipay.mobile.framework.app.ui.BaseActivity.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.ActivityApplication.onReady(Bundle)",
                    "void com.alipay.mobile.framework.app.fragment.FragmentApplication.onReady(Bundle)",
                    "APM_FRAMEWORK_FINISHED"
            };
        }
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(patchedMethodArray, aflPointCut);

        TrackIntegrator.getInstance().registerOnAutoClickListener(FLOnAutoClickListener.getInstance());

        if (traceable || logable) {
            // Lazy.get resolves the handler here. postAtFrontOfQueue runs this task ahead of
            // messages already queued on that handler.
            uiHandler.get().postAtFrontOfQueue(new Runnable() {
                @Override
                public final void run() {
                    long cfgTick = SystemClock.uptimeMillis();
                    // 使用本地缓存的配置更新 FullLinkSdk 内部管理的配置
                    FLConfig localCfg = configProvider.fetchLocalFLConfigBySync();
                    FullLinkSdk.updateConfigBySync(localCfg);
                    // The cost is elapsed uptime in milliseconds. For example, ticks of 1000 and
                    // 1012 log a cost of 12.
                    logger.d("FLink","initForHostProcess.async, fetch local cfg cost: "+(SystemClock.uptimeMillis()-cfgTick));
                    FLFunnel.getInstance().reportSessionProcessing();
                }
            });
        }else{
            // With tracing and logging both off, no local config is loaded, and only the session
            // report runs.
            uiHandler.get().postAtFrontOfQueue(new Runnable() {
                @Override
                public final void run() {
                    FLFunnel.getInstance().reportSessionProcessing();
                }
            });
        }
    }

    /**
     * @param application 从进程的 Application
     */
    public static synchronized void initForSlaveProcess(
            Application application,
            final Lazy<Handler> uiHandler,
            final IFLConfigProvider configProvider
    ) {
        // 从进程：只做 FL 类初始化
        IFLLog logger       = new AlipayFLLog();
        // Secondary processes get no diagnosis processor, no API aspect and all feature flags
        // false. No lifecycle callbacks, point cuts or click listener are registered here.
        FullLinkSdk.init(
                application,
                logger,
                new AFLLogProcessor(configProvider, FLInternalStateHolder.getInstance(), logger),
                configProvider, uiHandler, new AlipayFLPageProvider(),
                new FLAdvancedOptions(false, null, null, LoggingUtil.isDebuggable(application), false, false, false, false, false));
    }

}
