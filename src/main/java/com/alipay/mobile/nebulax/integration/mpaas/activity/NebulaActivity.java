/*
 * Hosts a mini-app container as an Android activity that hands each lifecycle, key, permission and
 * result callback to an inner ActivityHelper subclass, which creates and drives the App. onCreate
 * first decides whether a restored or unexpected launch should just finish, possibly reopening
 * through NebulaRestoreActivity or the home app. Otherwise it builds the helper from the intent,
 * picks and sizes the layout, applies window flags and records trace and tracker points.
 * onSaveInstanceState writes RESTORE_APPID and RESTORE_PARAMS, which the two restore handlers read
 * back on the next creation, and static counters track launches and live instances across every
 * instance in the process. Main, AppInsideMain and the LiteBase family (Lite1 to Lite5, indexed in
 * ACTIVITY_CLASSES) add their own initialization, and LiteBase also stops or resets its lite
 * process when its task root is destroyed.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.track.EventAttr;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceKey;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.CrashBridge;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.common.logging.util.perf.EventTrigger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.IApplicationEngine;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.h5container.api.NebulaUICustomProxy;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.inside.AccountFloatController;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.inside.InsideAuthHelper;
import com.alipay.mobile.inside.InsideLandscapeProxy;
import com.alipay.mobile.inside.dbdao.AromeRecentAppModel;
import com.alipay.mobile.inside.dbdao.AromeRecentAppStorage;
import com.alipay.mobile.inside.view.AromeLandscapeView;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.LiteProcessClientManager;
import com.alipay.mobile.liteprocess.LiteProcessPipeline;
import com.alipay.mobile.liteprocess.Util;
import com.alipay.mobile.nebula.activity.INebulaActivity;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5BizProvider;
import com.alipay.mobile.nebula.util.H5DeviceHelper;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.util.graphics.TinyAppImageUtils;
import com.alipay.mobile.nebulax.NebulaXCompat;
import com.alipay.mobile.nebulax.integration.NebulaUserLeaveHintReceiver;
import com.alipay.mobile.nebulax.integration.base.api.KeepAliveUtil;
import com.alipay.mobile.nebulax.integration.base.api.NXUtils;
import com.alipay.mobile.nebulax.integration.base.config.FastConfigList;
import com.alipay.mobile.nebulax.integration.base.view.NebulaBaseActivity;
import com.alipay.mobile.nebulax.integration.base.view.StatusBarUtils;
import com.alipay.mobile.nebulax.integration.base.view.ViewUtils;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaAppContext;
import com.alipay.mobile.nebulax.integration.mpaas.main.H5ApplicationDelegate;
import com.alipay.mobile.nebulax.integration.mpaas.main.NXShadowApplication;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc.MpaasRemoteRpcServiceImpl;
import com.alipay.mobile.nebulax.resource.api.legacy.NXResourceLegacyUtils;
import com.alipay.mobile.quinox.splash.StartupConstants;
import com.mpaas.project.aar.convert.converter.ConvertResouceUtils;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class NebulaActivity extends NebulaBaseActivity implements INebulaActivity {
    /**
     * Created in onCreate only after the restore checks pass, so it stays null whenever onCreate
     * finishes early; that is why every callback below checks it for null before forwarding.
     */
    protected ActivityHelper mNebulaActivityHelper;

    /**
     * Read once, right after super.onCreate in onCreate; setting it later has no effect on the
     * current creation.
     */
    private boolean mFinishRequested = false;

    /**
     * Must be called before NebulaActivity.onCreate runs its check; LiteBase calls it just before
     * super.onCreate for intents it must not host, so the activity still completes super.onCreate
     * and then finishes.
     */
    protected final void markFinishRequested(){
        mFinishRequested = true;
    }

    public static final String TAG = "NebulaX.AriverInt:NebulaActivity";

    /**
     * Set to true in attachBaseContext of every instance and never reset here, so it only tells
     * whether at least one instance has attached in this process.
     */
    public static boolean sAlreadyCreated = false;

    /**
     * Keys 1 to 5 map to the five LiteBase subclasses; SparseArray.get returns null for any other
     * key, such as 0 or 6.
     */
    public static SparseArray<Class<? extends Activity>> ACTIVITY_CLASSES = new SparseArray<Class<? extends Activity>>() {{
        put(1, Lite1.class);
        put(2, Lite2.class);
        put(3, Lite3.class);
        put(4, Lite4.class);
        put(5, Lite5.class);
    }};

    /**
     * Incremented only when onCreate runs to its end and never decremented, so a value of 1 marks
     * the first fully created instance in the process.
     */
    private static AtomicInteger sLaunchCount = new AtomicInteger(0);

    /**
     * Incremented at the end of onCreate and decremented in every onDestroy; reaching zero there
     * triggers resource package preloading in quinoxless mode.
     */
    private static AtomicInteger sLiveCount = new AtomicInteger(0);

    /**
     * Captured in attachBaseContext, before onCreate, and later passed to the tracker so the
     * attachContext point records the attach time rather than the time the tracking call runs.
     */
    private long mCreateTime;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before super.attachBaseContext, so the global setup precedes anything the base
        // class does with the new context.
        NXUtils.doGlobalSetup();
        sAlreadyCreated = true;
        mCreateTime = SystemClock.elapsedRealtime();
        // Closes the process-init trace and opens the UI-create trace; onCreate closes the latter
        // only if it gets past the App null check.
        RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_appPhase_processInit);
        RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appPhase_uICreate);
        super.attachBaseContext(newBase);
        // Registers the proxies after the base context is attached; the RVProxy.get calls in
        // onCreate depend on them.
        RVInitializer.setupProxy(newBase);
    }

    /**
     * Reads nebulaAuthCodeKey from the start params, defaulting to empty; only a non-empty key
     * with a registered H5BizProvider cancels that key's business timeout check, otherwise nothing
     * happens. Needs the helper and its start bundle, so it runs only late in onCreate.
     */
    private void cancelAuthCodeBizCheck() {
        Bundle extras = mNebulaActivityHelper.getStartClientBundle().startParams;
        String authCodeKey = BundleUtils.getString(extras, "nebulaAuthCodeKey", "");
        if (!TextUtils.isEmpty(authCodeKey)) {
            H5BizProvider provider = (H5BizProvider) H5Utils.getProvider(H5BizProvider.class.getName());
            if (provider != null) {
                H5Log.d(TAG, "cancelBizTimeoutCheck key = " + authCodeKey);
                provider.cancelBizTimeoutCheck(authCodeKey);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the extras class loader before anything reads the extras lets parcelables such
        // as StartClientBundle be unmarshalled with this class's loader.
        getIntent().setExtrasClassLoader(NebulaActivity.class.getClassLoader());
        LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.onCreate begin with savedInstanceState: " + savedInstanceState);
        super.onCreate(savedInstanceState);
        // super.onCreate has already run, as Android requires, so finishing here leaves the helper
        // null and skips all setup below.
        if (this.mFinishRequested) {
            LoggerFactory.getTraceLogger().warn(TAG, "NebulaActivity.onCreate need direct finish!!!");
            finish();
            return;
        }
        // A true result from either handler means a replacement activity may already have been
        // started and this one must close before the helper is built; the main-process and
        // tiny-process checks are exclusive branches.
        if (ProcessUtils.isMainProcess() && handleRestoreInMainProc(savedInstanceState)) {
            LoggerFactory.getTraceLogger().error(TAG, "handleRestoreInMainProc!!! Just Finish!!!");
            finish();
            return;
        } else {
            if(ProcessUtils.isTinyProcess() && handleRestoreInLiteProc(savedInstanceState)) {
                LoggerFactory.getTraceLogger().error(TAG, "handleRestoreInLiteProc!!! Just Finish!!!");
                finish();
                return;
            }
        }
        PerfTestUtil.traceBeginSection("NebulaActivityHelper_onCreate");
        // setupParams must run before the helper's onCreate and before adaptLargeScreenLayout,
        // which reads the helper's start bundle.
        mNebulaActivityHelper = new NebulaActivityHelper();
        mNebulaActivityHelper.setupParams(getIntent());
        // Horizon mode picks a layout resource matched to the exact screen size, falling back to
        // the default one.
        if (AppInsideEnvironments.isAppInsideHorizonMode()) {
            setupHorizonLayout();
        } else {
            setContentView(R.layout.layout_nebulax_main);
        }
        // Needs the content view to be set, since it looks up nebulax_root_view.
        adaptLargeScreenLayout();
        //在启动应用之初动态设置背景色
        NebulaUICustomProxy nebulaUICustomProxy = RVProxy.get(NebulaUICustomProxy.class);
        if (nebulaUICustomProxy != null) {
            View nebulaxRootView = findViewById(R.id.nebulax_root_view);
            View fragmentContainerView = findViewById(R.id.fragment_container);
            // A null color leaves the layout's own backgrounds; otherwise the root and the
            // fragment container get the same color so neither shows a different one at launch.
            Integer activityBgColor = nebulaUICustomProxy.getNebulaActivityBgColor();
            if (activityBgColor != null) {
                if (nebulaxRootView != null)
                    nebulaxRootView.setBackgroundColor(activityBgColor);
                if (fragmentContainerView != null) {
                    fragmentContainerView.setBackgroundColor(activityBgColor);
                }
            }
        }
        mNebulaActivityHelper.onCreate();
        // When the helper produced no App, everything below is skipped: counters are not
        // incremented, the UI-create trace is not ended and no window flags are applied.
        if (mNebulaActivityHelper.getApp() == null) {
            RVLogger.w(TAG, "NebulaActivity.onCreate getApp == null, just return!");
            return;
        }
        // The hook runs before the inherited mApp receives its id and scene params; LiteBase
        // overrides it to create mApp from these start params first.
        onStartParamsReady(mNebulaActivityHelper.getApp().getStartParams());

        PerfTestUtil.traceEndSection("NebulaActivityHelper_onCreate");

        //Init start params to NebulaApp
        mApp.setAppId(mNebulaActivityHelper.getApp().getAppId());
        mApp.setSceneParams(mNebulaActivityHelper.getApp().getSceneParams());
        // Reads the App's start params, which is why it comes after the App null check.
        setupInsideLayout();
        applyWindowFlags();
        applyStartAnimation();
        cancelAuthCodeBizCheck();
        // Passing mCreateTime stamps this point with the attach time captured earlier instead of
        // the current time.
        RVProxy.get(EventTracker.class).stub(mNebulaActivityHelper.getApp(), "nbx_attachContext", mCreateTime);
        RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_appPhase_uICreate);
        // Starts the phase that follows UI creation, waiting for the app to load.
        RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appPhase_waitLoadApp);
        RVProxy.get(EventTracker.class).stub(mNebulaActivityHelper.getApp(), "nbx_activityCreated");
        RVProxy.get(RVPerformanceTracker.class).track(mNebulaActivityHelper.getApp(), getCurrentUri(), "attachContext", mCreateTime);
        RVProxy.get(RVPerformanceTracker.class).track(mNebulaActivityHelper.getApp(), getCurrentUri(), "activityCreated");

        // Records the last preload status flag as a string attribute on this App's event.
        RVProxy.get(EventTracker.class).addAttr(mNebulaActivityHelper.getApp(), "ucPreloadStatus", String.valueOf(H5Flag.ucPreloadStatusLast));
        // Whenever system UI visibility changes, the navigation bar is hidden again if the screen
        // is in landscape, so a bar shown again by the system does not stay visible.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                RVLogger.d(TAG, "onSystemUiVisibilityChange " + visibility);
                hideNavigatorBarIfLandscape();
            }
        });

        // Both counters are reached only by a fully completed onCreate.
        sLaunchCount.addAndGet(1);
        sLiveCount.addAndGet(1);
    }

    /**
     * 在主进程中restore时处理
     */
    private boolean handleRestoreInMainProc(Bundle savedInstanceState) {
        // Returns true when this activity should finish instead of hosting. A start bundle whose
        // startScene is startPage returns false at once. Otherwise the restore path runs if the
        // app delegate has not started or the intent has no start bundle with h5_fixIntentInMain
        // on (default true); if neither holds it returns false.
        Parcelable ariverStartBundle = BundleUtils.getParcelable(getIntent().getExtras(), "ariverStartBundle");
        // True only when the intent carries no start bundle and the config (default true) allows
        // the fix.
        boolean needFixInMain = ariverStartBundle == null && RVProxy.get(RVConfigService.class).getConfigBoolean("h5_fixIntentInMain", true);
        LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.onCreate handleRestoreInMainProc needFixInMain: " + needFixInMain);
        // A null bundle fails the instanceof check and moves on to the restore conditions.
        if (ariverStartBundle instanceof StartClientBundle && "startPage".equals(BundleUtils.getString(((StartClientBundle)ariverStartBundle).startParams, "startScene"))) {
            //startScene 为 startPage 时不处理
            return false;
        } else if (!H5ApplicationDelegate.sHasStarted || needFixInMain) {
            // In the inside environment the activity just closes without reopening anything.
            if (InsideUtils.isInside()) {
                return true;
            }

            //检查开关，如果收到从恢复的intent，是否要打开首页
            if (!RVProxy.get(RVConfigService.class).getConfigBoolean("h5_canRestoreInMainProc", true)) {
                RVLogger.d(TAG, "canRestore false! just finish!");
                return true;
            }
            // Reads the keys written by onSaveInstanceState in an earlier instance.
            String restoreAppId = BundleUtils.getString(savedInstanceState, "RESTORE_APPID");
            Bundle restoreParam = null;
            try {
                restoreParam = BundleUtils.getParcelable(savedInstanceState, "RESTORE_PARAMS");
                // If getParcelable throws, restoreParam stays null; if only tryUnparcel throws,
                // the bundle is kept and still passed on.
                BundleUtils.tryUnparcel(restoreParam);
            } catch (Throwable t) {
                RVLogger.e(TAG, "tryUnParcel exception!", t);
            }

            LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.onCreate handleRestoreInMainProc get restoreAppId: " + restoreAppId
                    + ", restoreParam: " + restoreParam);

            String sceneId = BundleUtils.getString(restoreParam, "ap_framework_sceneId");
            String bizScenario = BundleUtils.getString(restoreParam, "bizScenario");
            // Scan entries close without reopening; this branch does not call finish itself, the
            // caller does after the true result.
            if ("10000007".equals(sceneId) || "scanApp".equals(bizScenario)) {
                //扫码进入，不做恢复
                RVLogger.d(TAG, "restore from scan, just finish!");
            } else {
                // Missing appId or params means the app cannot be rebuilt, so the home app is
                // opened instead.
                if (TextUtils.isEmpty(restoreAppId) || restoreParam == null) {
                    //无法还原，跳转首页
                    openAlipayHomePage();
                } else {
                    // NebulaRestoreActivity receives the current Util.getLpid() value, the app id
                    // and the saved start params to relaunch the app.
                    Intent intent = new Intent(this, NebulaRestoreActivity.class);
                    intent.putExtra("restoreLpid", Util.getLpid());
                    intent.putExtra("appId", restoreAppId);
                    intent.putExtra("startParams", restoreParam);
                    startActivity(intent);
                }
                finish();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 在小进程中restore时处理
     */
    private boolean handleRestoreInLiteProc(Bundle savedInstanceState) {
        // Returns true whenever a restart is needed, in two cases: the intent has no start bundle,
        // or it was relaunched from recents. Saved params are read first from savedInstanceState.
        boolean needRestart = false;
        String ariverAppId = null;
        Bundle restoreParams = null;
        //如果小进程被杀，再从recent task进入，需要用Restart的intent重启小进程，按照上一次的操作恢复现场
        try {
            // The cast sits inside the try, so a non-Bundle value under RESTORE_PARAMS is caught
            // and logged like an unparcel failure.
            restoreParams = (Bundle) BundleUtils.getParcelable(savedInstanceState, "RESTORE_PARAMS");
            BundleUtils.tryUnparcel(restoreParams);
        } catch (Throwable t) {
            RVLogger.e(TAG, "tryUnParcel exception!", t);
        }
        StartClientBundle startClientBundle = BundleUtils.getParcelable(getIntent().getExtras(), "ariverStartBundle");
        // With no start bundle the saved RESTORE_APPID is preferred, falling back to the intent's
        // appId extra; a restart is always needed.
        if (startClientBundle == null) {
            //case1 : 没有startBundle
            String restoreAppId = BundleUtils.getString(savedInstanceState, "RESTORE_APPID");
            ariverAppId = TextUtils.isEmpty(restoreAppId) ? getIntent().getStringExtra("appId") : restoreAppId;
            needRestart = true;
            RVLogger.d(TAG, "NebulaActivity.onCreate handleRestoreInLiteProc case1 " + ariverAppId + ", restoreParams: " + restoreParams);
        } else {
            //case2 : 从recent进入，通过intent flags判断是否是恢复的intent
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                needRestart = true;
                ariverAppId = getIntent().getStringExtra("appId");
                // Saved params take priority; only when they are absent is nxOriginStartupParams
                // taken from the bundle's scene params.
                if (restoreParams == null) {
                    try {
                        restoreParams = BundleUtils.getParcelable(startClientBundle.sceneParams, "nxOriginStartupParams");
                        BundleUtils.tryUnparcel(restoreParams);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, "tryUnParcel exception!", t);
                    }
                }
                RVLogger.d(TAG, "NebulaActivity.onCreate handleRestoreInLiteProc case2 " + ariverAppId + ", restoreParams: " + restoreParams);
            }
        }

        // Even with an empty appId it returns true, so the activity closes without a replacement
        // being started.
        if (needRestart) {
            RVLogger.d(TAG, "NebulaActivity.onCreate just do restart!!! " + getIntent());
            if (!TextUtils.isEmpty(ariverAppId)) {
                Intent intent = new Intent(NebulaActivity.this, NebulaRestoreActivity.class);
                intent.putExtra("restoreLpid", Util.getLpid());
                intent.putExtra("appId", ariverAppId);
                intent.putExtra("startParams", restoreParams);
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Empty hook called once from onCreate after the helper has produced an App and before mApp is
     * filled in.
     */
    protected void onStartParamsReady(Bundle startParams) {

    }

    /**
     * Does not call super, so the framework's default restoring of view state from the bundle is
     * skipped; saved state is used only by the restore handlers.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        RVLogger.d(TAG, "NebulaActivity.onRestoreInstanceState " + this );
    }

    /**
     * Does not call super, so outState holds only the keys below and none of the default view or
     * fragment state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        RVLogger.d(TAG, "NebulaActivity.onSaveInstanceState " + this );
        if (mNebulaActivityHelper != null && mNebulaActivityHelper.getApp() != null) {
            App app = mNebulaActivityHelper.getApp();
            outState.putString("RESTORE_APPID", app.getAppId());
            // RESTORE_PARAMS, and with it the isInside marker read by Main.onCreate, are written
            // only when the scene params contain nxOriginStartupParams.
            Bundle startUpParams = BundleUtils.getParcelable(app.getSceneParams(), "nxOriginStartupParams");
            if (startUpParams != null) {
                outState.putParcelable("RESTORE_PARAMS", startUpParams);
                if (InsideUtils.isInside()) {
                    outState.putBoolean("isInside", true);
                }
            }
        }
        RVLogger.d(TAG, "NebulaActivity.onSaveInstanceState done put outState: " + outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        RVLogger.d(TAG, "NebulaActivity.onNewIntent " + this );
        super.onNewIntent(intent);
        // super runs first; a null intent is then ignored entirely.
        if (intent == null) {
            return;
        }
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onNewIntent(intent);
        } else {
            RVLogger.w(TAG, "NebulaActivity.onNewIntent but NebulaActivityHelper null!!!");
        }

        // Runs even when the helper is null, after the helper has had the intent.
        LiteNebulaXCompat.onAppRestart(intent);
    }

    @Override
    protected void onResume() {
        RVLogger.d(TAG, "NebulaActivity.onResume " + this );
        super.onResume();
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onResume();
        } else {
            RVLogger.w(TAG, "NebulaActivity.onResume but NebulaActivityHelper null!!!");
        }
        //取消销毁任务
        if(ClientEnvUtils.isAppInside()){
            KeepAliveUtil.cancelDestroyAfterKeepAlive();
        }
    }

    @Override
    protected void onPause() {
        RVLogger.d(TAG, "NebulaActivity.onPause " + this );
        super.onPause();
        // Fires on every pause of the first instance while the count stays 1, that is until a
        // second instance completes onCreate.
        if (sLaunchCount.get() == 1) {
            EventTrigger.getInstance(this).event("clientLaunchFinish", null);
        }
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onPause();
        } else {
            RVLogger.w(TAG, "NebulaActivity.onPause but NebulaActivityHelper null!!!");
        }
    }

    @Override
    protected void onStop() {
        RVLogger.d(TAG, "NebulaActivity.onStop " + this );
        super.onStop();
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onStop();
        } else {
            RVLogger.w(TAG, "NebulaActivity.onStop but NebulaActivityHelper null!!!");
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // The helper is told about the move whatever the super call returned.
        boolean result = super.moveTaskToBack(nonRoot);
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.moveTaskToBack();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        RVLogger.d(TAG, "NebulaActivity.onDestroy " + this );
        // The helper is torn down before super.onDestroy.
        if (mNebulaActivityHelper != null){
            mNebulaActivityHelper.onDestroy();
        } else {
            RVLogger.w(TAG, "NebulaActivity.onDestroy but NebulaActivityHelper null!!!");
        }
        // The decrement always happens because it is the left operand; the preload runs only when
        // this was the last live instance and quinoxless mode is on.
        if (sLiveCount.decrementAndGet() == 0 && QuinoxlessFramework.isQuinoxlessMode()) {
            NebulaUserLeaveHintReceiver.preloadResourcePackages();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mNebulaActivityHelper != null) {
            // Only the first back key-down (repeat count 0) is checked; when the activity must not
            // finish the event is consumed so a loading splash can keep the user, and repeated
            // back events go straight to the helper.
            boolean consumeBackPressed = event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
            if (consumeBackPressed && !canActivityFinish()) {
                return true;
            }
            return mNebulaActivityHelper.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        RVLogger.d(TAG, "NebulaActivity.onUserLeaveHint " + this );
        super.onUserLeaveHint();
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onUserLeaveHint();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onUserInteraction();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            RVLogger.w(TAG, "NebulaActivity.onActivityResult but NebulaActivityHelper null!!!");
        }
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.finishAndRemoveTask();
        } else {
            RVLogger.w(TAG, "NebulaActivity.finishAndRemoveTask but NebulaActivityHelper null!!!");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Without permission from canActivityFinish the call is silently dropped; with it, the
     * activity finishes first and then the helper is told.
     */
    @Override
    public void finish() {
        // do finish action
        if (canActivityFinish()) {
            super.finish();
            if (mNebulaActivityHelper != null) {
                mNebulaActivityHelper.finish();
            } else {
                RVLogger.w(TAG, "NebulaActivity.finish but NebulaActivityHelper null!!!");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RVLogger.d(TAG, "onRequestPermissionsResult requestCode:" + requestCode + " permissions:" + Arrays.toString(permissions) + " grantResult: " + Arrays.toString(grantResults));
        if(mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        } else {
            RVLogger.w(TAG, "NebulaActivity.onRequestPermissionResult but NebulaActivityHelper null!!!");
        }
    }

    private boolean isHwFoldableDevice() {
        try {
            // True only when the manufacturer matches a fixed string case-insensitively and the
            // package manager reports the vendor posture-sensor feature; any exception is logged
            // and yields false.
            if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture")) {
                return true;
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "isHwFoldableDevice: ", e);
        }
        return false;
    }

    /**
     * Reads a process-cached JSON config whose default lists build models with needMarginRatio 9
     * and layoutRatio 8. It stops when the config is empty or unparsable, buildModel is absent, or
     * either ratio is zero. It also needs a listed model or a foldable device, and the start param
     * enableAdaptLargeScreen must not be no.
     */
    private void adaptLargeScreenLayout() {
        String adaptLargeScreenCfg = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_adaptLargeScreenConfig", "{\"buildModel\":[\"TAH-AN00m\",\"TAH-AN00\",\"TAH-N29\",\"TAH-N29m\",\"RLI-AN00\",\"RLI-N29\",\"RHA-AN00m\",\"RHA-N29m\"],\"needMarginRatio\":9,\"layoutRatio\":8}");
        if (TextUtils.isEmpty(adaptLargeScreenCfg)) {
            return;
        }
        JSONObject config = JSONUtils.parseObject(adaptLargeScreenCfg);
        if (config == null || config.isEmpty()) {
            return;
        }
        JSONArray buildModel = JSONUtils.getJSONArray(config, "buildModel", null);
        int marginRatio = JSONUtils.getInt(config, "needMarginRatio");
        int layoutRatio = JSONUtils.getInt(config, "layoutRatio");

        if (buildModel == null || marginRatio == 0 || layoutRatio == 0) {
            RVLogger.d(TAG, "can't adjust layout because of config!");
            return;
        }
        // Continues only when Build.MODEL is non-empty and listed, or when the foldable check
        // passes.
        if (!(!TextUtils.isEmpty(Build.MODEL) && buildModel.contains(Build.MODEL)) && !isHwFoldableDevice()) {
            RVLogger.d(TAG, "can't adjust layout because of devices list && HwFoldable");
            return;
        }
        // The start param defaults to yes, so only an explicit no, in any case, opts the app out.
        if ("no".equalsIgnoreCase(BundleUtils.getString(mNebulaActivityHelper.getStartClientBundle().startParams, "enableAdaptLargeScreen", "yes"))) {
            RVLogger.d(TAG, "can't adjust layout because of enableAdaptLargeScreen!");
            return;
        }
        Display display = getWindowManager().getDefaultDisplay();
        final View view = findViewById(R.id.nebulax_root_view);
        DisplayMetrics dm = new DisplayMetrics();

        // getRealMetrics needs API 17, and the root view must exist to receive new layout params.
        if (display == null || view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        //获取屏幕的宽和高，包含statusBar,NavigationBar
        display.getRealMetrics(dm);
        // Real width, including system bars.
        int displayWidth = dm.widthPixels;

        //获取屏幕的宽和高，不包含statusBar,NavigationBar
        Point targetScreenPoint = new Point();
        display.getSize(targetScreenPoint);
        // Width available to the app window, excluding decorations; compared with the real width
        // below.
        int windowWidth = targetScreenPoint.x;

        //判断是否是大屏折叠
        boolean largeSize = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Only the large screen-size class can get a narrowed layout; any other class resets the
        // root to full width, which also undoes an earlier narrowing after a configuration change.
        if (!largeSize) {
            //非大屏，全屏显示
            RVLogger.d(TAG, "resize layout for small size screen");
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(params);
            return;
        }

        //大屏折叠，但是窗口宽度占屏幕宽度的比例小于needMarginRatio/10，也全屏显示
        if (windowWidth * 10 / displayWidth < marginRatio) {
            RVLogger.d(TAG, "resize layout for small size screen");
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(params);
        } else {
            //大屏显示
            RVLogger.d(TAG, "resize layout for large size screen");
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    windowWidth * layoutRatio / 10, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(params);
        }
    }

    /**
     * Returns null when the helper, the App or its active page is missing; the result labels
     * performance tracker entries.
     */
    public String getCurrentUri() {
        String currentUri = null;
        if (mNebulaActivityHelper != null) {
            App app = mNebulaActivityHelper.getApp();
            if (app != null && app.getActivePage() != null) {
                currentUri = app.getActivePage().getPageURI();
            }
        } else {
            RVLogger.w(TAG, "NebulaActivity.getCurrentUri but NebulaActivityHelper null!!!");
        }
        return currentUri;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RVLogger.d(TAG, "NebulaActivity.onConfigurationChanged " + newConfig);
        if (mNebulaActivityHelper != null) {
            mNebulaActivityHelper.onConfigurationChanged(newConfig);
        }

        // Pushes the new configuration into Resources before relayout, so the screenLayout check
        // in adaptLargeScreenLayout reads the updated size class.
        Resources resources = getResources();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());

        //adaptor large screen layout
        adaptLargeScreenLayout();

        //notify config has updated
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // In-process listeners receive the new Configuration under the config extra.
        Intent intent = new Intent("android.intent.action.CONFIGURATION_CHANGED_NEBULA");
        intent.putExtra("config", newConfig);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus re-hides the navigation bar in landscape.
        hideNavigatorBarIfLandscape();
    }

    /**
     * hide NavigatorBar if orientation is landscape
     */
    private void hideNavigatorBarIfLandscape() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        // Applies only on API 21 or higher and when the orientation reported is the string
        // landscape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && "landscape".equals(H5DeviceHelper.getOrientation(this))) {
            RVLogger.d(TAG, "hide navigator bar !");
            ViewUtils.hideNavigatorBar(window);
        }
    }

    /**
     * True when the helper is null, the App is null or exited, or no splash is loading; while the
     * splash is loading the answer is whatever its backPressed returns, so the splash decides
     * whether back closes the activity.
     */
    private boolean canActivityFinish() {
        if (mNebulaActivityHelper != null) {
            App app = mNebulaActivityHelper.getApp();
            if (app == null || app.isExited()) {
                return true;
            }
            if(app instanceof AppNode){
                AppNode appNode = (AppNode)app;
                if(appNode.getSplashView() != null && appNode.getSplashView().getStatus() == SplashView.Status.LOADING) {
                    // 用户想从加载页退出，交给加载页处理返回
                    RVLogger.d(TAG, "user want close loading page, but we show retain dialog");
                    return appNode.getSplashView().backPressed();
                }
            }
        } else {
            RVLogger.w(TAG, "NebulaActivity.isCanActivityFinish but NebulaActivityHelper null!!!");
        }
        return true;
    }

    /**
     * Starts the app registered under id 20000001 with actionType 20000002 through the micro
     * application context, with no source app id.
     */
    private static void openAlipayHomePage() {
        LoggerFactory.getTraceLogger().debug(TAG, "openAlipayHomePage");
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "20000002");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000001", bundle);
    }

    /**
     * Builds a layout name from screen width and height, for example 1920 by 1080 gives
     * layout_nebulax_main_1920_1080, and looks it up in the integration package; an id of 0 means
     * no such resource, so the default layout is used.
     */
    private void setupHorizonLayout() {
        int maxW = H5DimensionUtil.getScreenWidth(getApplicationContext());
        int maxH = H5DimensionUtil.getScreenHeight(getApplicationContext());
        String resId = "layout_nebulax_main" + "_" + maxW + "_" + maxH;
        int id = ConvertResouceUtils.getIdentifier(getResources(), resId, "layout", "com.alipay.mobile.nebulax.integration");
        if (id > 0) {
            setContentView(id);
            return;
        }
        RVLogger.e(TAG, "not find target layout : " + maxW + "_" + maxH);
        setContentView(R.layout.layout_nebulax_main);
    }

    private void setupInsideLayout() {
        // The app-inside environment takes precedence; the inside landscape width applies only
        // when it is not active.
        if (ClientEnvUtils.isAppInside()) {
            //AppInside 定制ui布局
            setupAppInsideBanner();
        } else if (InsideUtils.isInside()) {
            //处理横屏宽度等状态
            setupInsideLandscapeWidth();
        }
    }

    /**
     * Acts only in horizon mode. With aromeSourceParams it takes width and show type from them and
     * stores them as the recent launch; without them it reuses the stored values and refreshes the
     * banner.
     */
    private void setupAppInsideBanner() {
        Bundle extras = mNebulaActivityHelper.getApp().getStartParams().getBundle("aromeSourceParams");
        if (AppInsideEnvironments.isAppInsideHorizonMode()) {
            //设置沉浸式状态栏
            StatusBarUtils.transStatusBar(this);

            //处理布局变化
            if (AppInsideEnvironments.getInstance().landConfig != null) {
                String bgColor = AppInsideEnvironments.getInstance().landConfig.getString("land_Bg");
                // land_Bg must be a string Color.parseColor accepts, such as #RRGGBB.
                if (!TextUtils.isEmpty(bgColor)) {
                    View view = findViewById(R.id.nebulax_root_view);
                    view.setBackgroundColor(Color.parseColor(bgColor));
                }
            }
            if (extras != null) {
                // A zero or negative width becomes 375 inside applyLaunchWidth.
                int launchWidth = BundleUtils.getInt(extras, "arome_launchWidth");
                applyLaunchWidth(launchWidth);
                //处理模式 点触 还是全显
                Bundle config = extras.getBundle("landConfig");
                // 123 is the show type used when landConfig lacks one.
                int showType = BundleUtils.getInt(config, "showType", 123);
                AromeLandscapeView value = (AromeLandscapeView) findViewById(R.id.arome_landscape_container);
                if (value != null) {
                    value.setShowType(showType);
                }
                //处理banner
                AromeRecentAppStorage.getInstance().setRecentLaunchTinyId(mNebulaActivityHelper.getApp().getAppId());
                AromeRecentAppStorage.getInstance().setRecentLaunchShowType(showType);
                AromeRecentAppStorage.getInstance().setRecentLaunchWidth(launchWidth);
            } else {
                int launchWidth = AromeRecentAppStorage.getInstance().getRecentLaunchWidth();
                applyLaunchWidth(launchWidth);
                //处理模式 点触 还是全显
                AromeLandscapeView value = (AromeLandscapeView) findViewById(R.id.arome_landscape_container);
                if (value != null) {
                    value.setShowType(AromeRecentAppStorage.getInstance().getRecentLaunchShowType());
                }
                //更新banner信息
                try {
                    // A banner failure is only logged, so layout setup still completes.
                    updateBannerView();
                } catch (Throwable rex) {
                    RVLogger.e(TAG, "updateBannerView exception ", rex);
                }
            }
        }
    }

    private void setupInsideLandscapeWidth() {
        InsideLandscapeProxy insideLandscapeProxy = RVProxy.get(InsideLandscapeProxy.class);
        if (insideLandscapeProxy == null) {
            return;
        }
        int launchWidth = insideLandscapeProxy.getContentWidth(mNebulaActivityHelper.getApp());
        // Any width outside 1 to 750 becomes 750 here, so the 375 fallback in applyLaunchWidth
        // never applies on this path.
        if (launchWidth <= 0 || launchWidth > 750) {
            launchWidth = 750;
        }
        applyLaunchWidth(launchWidth);
    }

    /**
     * Treats launchWidth as a share of 750 units spanning the screen width: values above 750
     * become 750 and values of 0 or below become 375, then the result is stored in the environment
     * and applied to the wrapper. For a 1080 px screen and launchWidth 375: 1080 / 750 * 375 = 540
     * px, with the cast truncating any fraction.
     */
    private void applyLaunchWidth(int launchWidth) {
        if (launchWidth > 750) {
            launchWidth = 750;
        }
        if (launchWidth <= 0) {
            launchWidth = 375;
        }
        AppInsideEnvironments env = AppInsideEnvironments.getInstance();
        if (env != null) {
            env.launchWidth = launchWidth;
        }
        RelativeLayout wrapperView = (RelativeLayout) findViewById(R.id.nebulax_wrapper_view);
        float f = (H5DimensionUtil.getScreenWidth(this)  * 1.0f / 750) * launchWidth;
        ViewGroup.LayoutParams layoutParams = wrapperView.getLayoutParams();
        layoutParams.width = (int) f;
        wrapperView.setLayoutParams(layoutParams);
        RVLogger.d(TAG, "launchWidth: " + launchWidth + ", screen: " + H5DimensionUtil.getScreenWidth(this) + ", final width: " + layoutParams.width);
    }

    /**
     * Looks up the recent app's model; title and description are set only when their views exist,
     * and nothing happens when the model or its info is missing.
     */
    private void updateBannerView() {
        final AromeLandscapeView landscapeView = (AromeLandscapeView) findViewById(R.id.arome_landscape_container);
        AppInfoQuery query = new AppInfoQuery(AromeRecentAppStorage.getInstance().getRecentLaunchTinyAppId());
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(query);
        if (appModel != null && appModel.getAppInfoModel() != null) {
            TextView titleView = (TextView) findViewById(R.id.arome_banner_title);
            if (titleView != null) {
                titleView.setText(appModel.getAppInfoModel().getName());
            }
            TextView descView = (TextView) findViewById(R.id.arome_banner_desc);
            if (descView != null) {
                descView.setText(appModel.getAppInfoModel().getDesc());
            }
            TinyAppImageUtils.loadImage(appModel.getAppInfoModel().getLogo(), appModel.getAppId(), new H5ImageListener() {
                @Override
                public void onImage(final Bitmap bitmap) {
                    // The image listener's callback is posted to the main thread before the
                    // ImageView is touched.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (landscapeView != null) {
                                ImageView iconView = (ImageView) landscapeView.findViewById(R.id.arome_banner_icon);
                                iconView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The boolean start param fullscreen sets the fullscreen window flag; paladinMode equal to
     * YES, in any case, also hides status and navigation bars, using immersive sticky mode on API
     * 19 or higher.
     */
    private void applyWindowFlags() {
        Bundle startParams = mNebulaActivityHelper.getStartClientBundle().startParams;
        if (BundleUtils.getBoolean(startParams, "fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if ("YES".equalsIgnoreCase(BundleUtils.getString(startParams, "paladinMode"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                decorView.setSystemUiVisibility(8);
            }
        }
    }

    /**
     * Only the exact value noAnimation disables the transition; it runs inside onCreate so it
     * applies to this activity's opening transition.
     */
    private void applyStartAnimation() {
        Bundle startParams = mNebulaActivityHelper.getStartClientBundle().startParams;
        String startAnimation = BundleUtils.getString(startParams, "startAnimation");
        if ("noAnimation".equals(startAnimation)) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Only in app-inside horizon mode on API 19 or higher: lays content out behind the bars and
     * hides them in immersive mode; called from the helper on every resume so the flags are
     * reapplied each time.
     */
    private void applyAppInsideSystemUi() {
        if (ClientEnvUtils.isAppInside() && AppInsideEnvironments.isAppInsideHorizonMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE;
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }
    }

    /**
     * Inner, not static, so it can call the activity's finish and reach its fields; adds
     * app-inside handling on resume, a home redirect when no start bundle arrives, a
     * NebulaAppContext, and filtering of lite move-task intents.
     */
    private class NebulaActivityHelper extends ActivityHelper {

        /**
         * Holds the float button shown on one resume; the next resume removes it before deciding
         * again, so at most one button exists.
         */
        private AccountFloatController mInsideLoginHelper;

        public NebulaActivityHelper() {
            super(NebulaActivity.this);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (this.mInsideLoginHelper != null) {
                this.mInsideLoginHelper.removeFloatButton();
                this.mInsideLoginHelper = null;
            }
            if (ClientEnvUtils.isAppInside()) {
                AppInsideEnvironments env = AppInsideEnvironments.getInstance();
                if (env != null) {
                    RVLogger.d(TAG, "isLogin= " + InsideAuthHelper.getInstance().isLoggedIn() + "，env.loginMode= " + env.loginMode);
                    //显示退出登录的悬浮窗
                    if (env.loginMode > 0 && InsideAuthHelper.getInstance().isLoggedIn()) {
                        this.mInsideLoginHelper = new AccountFloatController();
                        mInsideLoginHelper.showFloatButton(NebulaActivity.this);
                    }
                }
                applyAppInsideSystemUi();

                if (AppInsideEnvironments.isAppInsideHorizonMode()) {
                    Bundle extras = mNebulaActivityHelper.getApp().getStartParams().getBundle("aromeSourceParams");
                    // When launched through the launchapp channel and the current app differs from
                    // the stored recent one, the current id is stored and its show type and width
                    // are copied from the stored recent app info.
                    if (extras != null && "launchapp".equals(extras.getString("arome_chInfo"))) {
                        String curTinyId = mNebulaActivityHelper.getApp().getAppId();
                        if (!curTinyId.equals(AromeRecentAppStorage.getInstance().getRecentLaunchTinyAppId())) {
                            AromeRecentAppStorage.getInstance().setRecentLaunchTinyId(curTinyId);
                            //更新模式
                            AromeRecentAppModel model = AromeRecentAppStorage.getInstance().getRecentLaunchTinyInfo();
                            if (model != null) {
                                AromeRecentAppStorage.getInstance().setRecentLaunchShowType(model.getShowType());
                                AromeRecentAppStorage.getInstance().setRecentLaunchWidth(model.getLaunchWidth());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public boolean handleStartClientBundleNull() {
            //主进程且尚未启动时跳转首页
            if (ProcessUtils.isMainProcess() && !H5ApplicationDelegate.sHasStarted) {
                openAlipayHomePage();
                finish();
                return true;
            }
            return false;
        }

        @Override
        protected AppContext createAppContext(App app, FragmentActivity activity) {
            return new NebulaAppContext((AppNode) app, NebulaActivity.this);
        }

        @Override
        public void onNewIntent(Intent intent) {
            // Move-task intents stop here, so the helper never sees them, though the activity's
            // onNewIntent still calls LiteNebulaXCompat.onAppRestart.
            if (intent.getBooleanExtra("IS_LITE_MOVE_TASK", false)) {
                return;
            }
            super.onNewIntent(intent);
        }
    }

    /**
     * A restore whose saved state marks isInside, with isRestore() true, runs super.onCreate only
     * to satisfy the lifecycle and then finishes; any other launch initializes RVInitializer
     * before super.onCreate so its setup sees initialized proxies.
     */
    public static class Main extends NebulaActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            if (BundleUtils.getBoolean(savedInstanceState, "isInside", false) && isRestore()) {
                super.onCreate(savedInstanceState);
                finish();
            } else {
                RVInitializer.init(this);
                super.onCreate(savedInstanceState);
            }
        }
    }

    public static class AppInsideMain extends NebulaActivity {
        /**
         * Static, so the startup flags are set only on the first attach in the process, whatever
         * the number of instances.
         */
        private static boolean sStartupFlagsApplied = false;

        @Override
        protected void attachBaseContext(Context newBase) {
            super.attachBaseContext(newBase);
            // 仅首次设置启动标记
            if (!sStartupFlagsApplied) {
                StartupConstants.mStartupFlag = true;
                StartupConstants.mOnPauseFlag = false;
                sStartupFlagsApplied = true;
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Initialization precedes super.onCreate so the base setup can rely on it.
            RVInitializer.init(this);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Sets up proxies and posts the lite process pipeline when attached; in onCreate it may swap
     * in the intent handed over in sIpcIntent, registers the app and its engine, loads fast
     * config, and only then runs the base onCreate.
     */
    public static class LiteBase extends NebulaActivity {

        /**
         * Static handoff slot read by the next LiteBase onCreate and cleared right after use, so
         * each stored intent is consumed at most once.
         */
        public static Intent sIpcIntent;

        @Override
        protected void attachBaseContext(final Context newBase) {
            LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.attachBaseContext");
            super.attachBaseContext(newBase);
            PerfTestUtil.traceBeginSection("NebulaActivityHelper_attachBaseContext_setupProxy");
            //先设置基本的proxy
            RVInitializer.setPrinter(new RVProxy.Printer() {
                @Override
                public void print(String log) {
                    LoggerFactory.getTraceLogger().debug("Ariver:RVInitializer", log);
                }
            });
            RVInitializer.setupProxy(newBase);
            PerfTestUtil.traceEndSection("NebulaActivityHelper_attachBaseContext_setupProxy");
            // The pipeline runs on the async handler, so attaching does not wait for it; the agent
            // instance is obtained first in that task.
            LiteProcessClientManager.getAsyncHandler().post(new Runnable() {
                @Override
                public void run() {
                    //执行lite进程的pipeline
                    LauncherApplicationAgent.getInstance();
                    LiteProcessPipeline.litePipelineRun(LiteBase.this);
                }
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.onCreate in lite " + this);
            if (sIpcIntent != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.onCreate use ipc intent: " + sIpcIntent);
                long originIpcTs = getIntent().getLongExtra("EXTRA_INTENT_TIME_STAMP", 0);
                long ipcTs = sIpcIntent.getLongExtra("EXTRA_INTENT_TIME_STAMP", 0);
                // A timestamp mismatch is only logged and reported; the handoff intent replaces
                // the launch intent anyway.
                if (ipcTs != originIpcTs) {
                    LoggerFactory.getTraceLogger().debug(TAG, "NebulaActivity.onCreate intent mismatch! ipcTs: " + ipcTs + " originTs: " + originIpcTs);
                    H5LogUtil.logNebulaTech(H5LogData.seedId("h5_nebulaActivityIntentMismatch"));
                }
                setIntent(sIpcIntent);
                sIpcIntent = null;
            }
            final Intent intent = getIntent();
            // A null intent or a move-task intent is not hosted: the flag is set before
            // super.onCreate, which then finishes right after its own super call.
            if (intent == null || intent.getBooleanExtra("IS_LITE_MOVE_TASK", false)) {
                LoggerFactory.getTraceLogger().error(TAG, "UNEXPECTED onCreate!!! Just Finish!!!");
                markFinishRequested();
                super.onCreate(savedInstanceState);
                return;
            }
            // Marked before setup and initialization so those steps run with the flag already set.
            NebulaXCompat.isCurrentNebulaX = true;
            PerfTestUtil.traceBeginSection("NebulaActivityHelper_onCreate_setUpInLite");
            CrashBridge.addCrashHeadInfo("nebulax", "yes");
            setupFromIntent(getIntent());
            PerfTestUtil.traceEndSection("NebulaActivityHelper_onCreate_setUpInLite");

            PerfTestUtil.traceBeginSection("NebulaActivityHelper_onCreate_RVInitializer");
            RVInitializer.init(this);
            PerfTestUtil.traceEndSection("NebulaActivityHelper_onCreate_RVInitializer");

            // The base onCreate can finish the activity through the restore handlers or the
            // no-start-bundle redirect, so isFinishing is checked before touching the App.
            super.onCreate(savedInstanceState);
            if (isFinishing()) {
                RVLogger.d(TAG, "NebulaActivity.onCreate already finished by super.onCreate ");
                return;
            }

            LiteNebulaXCompat.initInLite(this, mNebulaActivityHelper.getApp(), getIntent());

            //替换H5AppProvider
            NXResourceLegacyUtils.replaceH5AppProvider();
            LiteProcessClientManager.getAsyncHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the async handler; waitIfNeeded blocks only that thread, so the
                    // IPC-ready stub is recorded after the wait, tagged with the processNotReady
                    // scene param (default false).
                    boolean processNotReady = BundleUtils.getBoolean(mNebulaActivityHelper.getApp().getSceneParams(), "processNotReady", false);
                    RVLogger.d(TAG, "launch with processNotReady: " + processNotReady);
                    LiteProcessClientManager.waitIfNeeded();
                    RVProxy.get(EventTracker.class).stub(mNebulaActivityHelper.getApp(), "nbx_IPCReady")
                            .putAttr(EventAttr.key_launchWithProcessNotReady, Boolean.toString(processNotReady));
                }
            });
            RVLogger.d(TAG, "NebulaActivity.onCreate done " + mNebulaActivityHelper.getApp().getAppId());
        }

        @Override
        protected final void onStartParamsReady(Bundle startParams) {
            super.onStartParamsReady(startParams);
            mApp.create(startParams);
        }

        @Override
        protected void onStop() {
            super.onStop();
            // On by default; flushing and upload run on the IO executor so stopping does not block
            // the main thread. The business log type is TinyAppBiz- followed by the app id.
            if (RVProxy.get(RVConfigService.class).getConfigBoolean("ta_flushLogOnLiteStop", true)) {
                ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        LoggerFactory.getLogContext().flush("applog", true);
                        String bizType = "TinyAppBiz-" + mApp.getAppId();
                        LoggerFactory.getLogContext().flush(bizType, true);

                        LoggerFactory.getLogContext().uploadAfterSync(bizType);
                        LoggerFactory.getLogContext().notifyClientEvent("gotoBackground", null);
                    }
                });
            }
        }

        /**
         * Reads the app_id extra, a different key from the appId used by the restore paths. A
         * non-empty id registers an application description with engine type NXShadow, whose
         * factory returns NXShadowApplication; then fast config is cached and RpcService is
         * re-registered with MpaasRemoteRpcServiceImpl.
         */
        private void setupFromIntent(Intent intent) {
            if (intent == null) {
                return;
            }

            // Sets Util's context before any of the registrations below.
            Util.setContext(this);

            H5Utils.findServiceByInterface(H5Service.class.getName());
            String appId = intent.getStringExtra("app_id");

            LoggerFactory.getTraceLogger().debug(TAG, "start " + this + " in appId: " + appId);

            if (!TextUtils.isEmpty(appId)) {
                ApplicationDescription description = new ApplicationDescription();
                description.setAppId(appId);
                //注册 NXShadow 引擎
                String engineType = "NXShadow";
                description.setEngineType(engineType);
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerApplicationEngine(engineType, new IApplicationEngine() {
                    @Override
                    public MicroApplication createApplication() {
                        return new NXShadowApplication();
                    }
                });
                LauncherApplicationAgent.getInstance().getMicroApplicationContext().addDescription(description);
            }

            Bundle fastCfgBundle = intent.getBundleExtra("nxConfigValues");
            if (fastCfgBundle != null) {
                // Every key in FastConfigList.KEY_SET is written to the config cache, and a key
                // absent from the bundle is stored as an empty string.
                for (String key : FastConfigList.KEY_SET) {
                    String cfg = fastCfgBundle.getString(key, "");
                    RVLogger.debug(TAG, "put fastCfg key " + key + " " + cfg);
                    RVProxy.get(RVConfigService.class).putConfigCache(key, cfg);
                }
            }

            Nebula.getService().getBugMeManager().setUp();
            //替换RpcService
            String rpcName = RpcService.class.getName();
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(rpcName, new MpaasRemoteRpcServiceImpl());
        }

        @Override
        protected void onUserLeaveHint() {
            super.onUserLeaveHint();
            LiteNebulaXCompat.onUserLeaveHint();
        }

        @Override
        protected void onDestroy() {
            // Read before super.onDestroy; only the task root triggers the log upload and the lite
            // process teardown.
            boolean isRoot = isTaskRoot();
            super.onDestroy();
            if (isRoot) {
                TaskControlManager.getInstance().start();
                if (Nebula.getH5LogHandler() != null) {
                    Nebula.getH5LogHandler().upload();
                }
                // After 500 ms on the main thread the lite process resets itself if
                // ta_nebula_reuse_liteprocess is on, otherwise it stops itself, since that config
                // defaults to false.
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (RVProxy.get(RVConfigService.class).getConfigBoolean("ta_nebula_reuse_liteprocess", false)) {
                            RVLogger.d(TAG, "NebulaActivity.onDestroy schedule resetSelf! " + LiteBase.this.getClass().getName());
                            LiteProcessApi.resetSelfInClient();
                        } else {
                            RVLogger.d(TAG, "NebulaActivity.onDestroy schedule stopSelf! " + LiteBase.this.getClass().getName());
                            LiteProcessApi.stopSelfInClient();
                        }
                    }
                }, 500L);
                TaskControlManager.getInstance().end();
            }
        }
    }

    /**
     * Each lite slot gets its own activity class with identical behavior; ACTIVITY_CLASSES maps
     * slot 1 to this class and slots 2 to 5 to the next four.
     */
    public static class Lite1 extends LiteBase {
    }

    public static class Lite2 extends LiteBase {
    }

    public static class Lite3 extends LiteBase {
    }

    public static class Lite4 extends LiteBase {
    }

    public static class Lite5 extends LiteBase {
    }
}
