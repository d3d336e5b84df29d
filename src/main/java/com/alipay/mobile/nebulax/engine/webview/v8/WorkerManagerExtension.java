/*
 * Creates and caches the JavaScript worker for tiny apps, choosing among a JSI V8 worker (cube or
 * plain), a J2V8 V8 worker and a web-worker fallback. App create, app start and app-info callbacks
 * each schedule preloadWorker on the URGENT executor, which calls prepareWorker under workerLock;
 * createWorker later drops an incompatible cached worker, calls prepareWorker again and returns
 * whatever is cached. initLatch is shared state: onInitSuccess counts it down, prepareWorker waits
 * on it up to 5 s when the UC core path is empty, and the same latch goes to every factory call.
 * The remote ta_jsiWorkerCfg config and a debug preference decide whether the JSI route is used.
 */
package com.alipay.mobile.nebulax.engine.webview.v8;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppCreatePoint;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.extensions.WorkerCreateConfigPoint;
import com.alibaba.ariver.engine.api.model.AppxVersionStore;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.AppModelInitPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5UCProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerFactory;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.worker.WorkerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Prepares the app's worker (JSI V8Worker, J2V8 V8Worker or web worker) when the app is created or started.
 */
public class WorkerManagerExtension implements AppCreatePoint, AppDestroyPoint, AppStartPoint, EngineInitSuccessPoint, WorkerCreateConfigPoint, NodeAware<App>, AppModelInitPoint, CreateWorkerPoint {

    private static final String logTag = NXUtils.LOG_TAG + ":WorkerManagerExtension";
    /**
     * Serializes prepareWorker, because the preload runs on an executor thread while createWorker
     * runs on the caller's thread; both read and write worker, workerError and the created flags.
     */
    private final Object workerLock = new Object();

    private App app;
    /**
     * Built at most once while non-null; prepareWorker reuses it, and only
     * checkWorkerVersionCompatible sets it back to null so a fresh one is built.
     */
    private Worker worker;
    // 标识V8Worker路线（JSI或者J2V8）
    private boolean v8WorkerCreated = false;
    // 标识JSI V8Worker路线
    private boolean jsiWorkerCreated = false;

    /**
     * Set true in prepareWorker as soon as a user agent and worker id are both known, before
     * creation is attempted; it stops the lifecycle callbacks from preloading again and is one
     * input to isAsyncCreateWorker.
     */
    private volatile boolean workerPrepared = false;
    /**
     * Holds the suffixed user agent last passed to the factory.
     */
    private String userAgent = null;
    /**
     * Count of one: the first onInitSuccess releases any wait in prepareWorker, and later waits
     * return at once.
     */
    private CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Once set, every later prepareWorker call returns at its first check; only a successful
     * web-worker fallback clears it.
     */
    private Throwable workerError = null;
    /**
     * Set true only in initJsiWorkerConfig, in the same step that assigns both lists, so
     * isInJsiWorkerList never reads a null list while this is true.
     */
    private boolean jsiWorkerEnabled = false;
    private List<String> jsiWhiteList;
    private List<String> jsiBlackList;

    @Override
    public void onAppStart(final App app) {
        // The JSI config is reloaded before preloading so that shouldUseJsiV8Worker reads the
        // current lists; the app comes from setNode, not from the parameter.
        if (!workerPrepared) {
            PerfTestUtil.traceBeginSection("NXWorkerManager_onAppStart");
            initJsiWorkerConfig();
            preloadWorker(this.app, null);
            PerfTestUtil.traceEndSection("NXWorkerManager_onAppStart");
        }
    }

    @Override
    public void onAppCreate(App app) {
        if (!workerPrepared) {
            RVLogger.d(logTag, "WorkerManagerExtension onAppCreate");
            initJsiWorkerConfig();
            preloadWorker(this.app, null);
        }
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
        // Passes the app model so that the worker id can be built from its vhost; the JSI config
        // is not reloaded here.
        if (!workerPrepared) {
            PerfTestUtil.traceBeginSection("NXWorkerManager_onAppStart");
            preloadWorker(this.app, appModel);
            PerfTestUtil.traceEndSection("NXWorkerManager_onAppStart");
        }
    }

    public boolean isCubeJsiWorker(App app) {
        // TINY_HYBRID counts as cube JSI unless an engine proxy exists whose type is not COMP; a
        // null engine proxy still returns true.
        if (NebulaAppType.TINY_HYBRID.equalsIgnoreCase(app.getAppType())) {
            RVEngine cubeEngine = app.getEngineProxy();
            if (cubeEngine != null && !EngineType.COMP.name().equalsIgnoreCase(cubeEngine.getEngineType())) {
                RVLogger.d(logTag, "createCubeJsiWorker,but engineType is " + cubeEngine.getEngineType());
                return false;
            }
            return true;
        }
        return false;
    }

    private void preloadWorker(final Node node, final AppModel appModel){
        App app = node.bubbleFindNode(App.class);
        if ( app == null ) {
            RVLogger.w(logTag, "prepareWorker but app == null!");
            return;
        }

        String appType = app.getAppType();
        // Only web tiny, web tiny inner and cube JSI apps get a preloaded worker; other types
        // return without scheduling anything.
        boolean isTiny = NebulaAppType.WEB_TINY.equalsIgnoreCase(appType) || NebulaAppType.WEB_TINY_INNER.equalsIgnoreCase(appType) || isCubeJsiWorker(app);
        if(!isTiny ){
            //only do prapareWorker when tinyapp
            return ;
        }
        RVLogger.d(logTag, "preloadWorker begin schedule");
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                PerfTestUtil.traceBeginSection("NXWorkerManager_prepareWorker");
                RVLogger.d(logTag, "preloadWorker begin inner");
                String workId = null;
                // With vhost V the id becomes V combined with index.worker.js; without an app
                // model it stays null and prepareWorker falls back to the onlineHost start
                // parameter.
                if(appModel != null && appModel.getAppInfoModel() != null){
                    workId = FileUtils.combinePath(appModel.getAppInfoModel().getVhost(), "index.worker.js");
                }
                prepareWorker(node, workId, null);
                PerfTestUtil.traceEndSection("NXWorkerManager_prepareWorker");
            }
        });
    }

    @Override
    public void onInitSuccess() {
        // Releases prepareWorker if it is waiting for the engine to finish init.
        initLatch.countDown();
    }

    private void prepareWorker(Node node, String workerId, String userAgent) {
        RVLogger.d(logTag, "prepareWorker " + this + " node is  " + node + " workerId is" + workerId + " userAgent " + userAgent);
        synchronized (workerLock) {
            // A previous failure is final here, so later callers do not repeat a failing creation.
            if (workerError != null) {
                return;
            }
            App app = node.bubbleFindNode(App.class);
            if ( app == null ) {
                RVLogger.w(logTag, "prepareWorker but app == null!");
                return;
            }
            H5UCProvider h5UCProvider = (H5UCProvider) H5Utils.getProvider(H5UCProvider.class.getName());
            if (h5UCProvider != null) {
                String ucPath = h5UCProvider.getWebViewCoreSoPath();
                // An empty UC core path means the core is not ready yet; the wait below ends on
                // onInitSuccess or after 5000 ms, and either way creation continues.
                if (TextUtils.isEmpty(ucPath)) {
                    RVLogger.d(logTag, "cannot find ucPath, await setupLock!");
                    long beginTime = SystemClock.elapsedRealtime();
                    try {
                        initLatch.await(5000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        RVLogger.e(logTag, "await exception", e);
                    }
                    RVLogger.d(logTag, "await setupLock for " + (SystemClock.elapsedRealtime() - beginTime));
                } else {
                    RVLogger.d(logTag, "get ucPath " + ucPath);
                }
                // Without a caller-supplied user agent one is guessed; a non-null value then gets
                // the engine suffix after a single space.
                if (userAgent == null) {
                    userAgent = WorkerManager.guessUserAgent();
                }
                if (userAgent != null) {
                    userAgent = userAgent + " " + EngineUtils.getUserAgentSuffix();
                }
                // Fallback id: the onlineHost start parameter combined with index.worker.js.
                if ( workerId == null ){
                    String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost", null);
                    if( !TextUtils.isEmpty(onlineHost) ){
                        workerId = FileUtils.combinePath(onlineHost, "index.worker.js");
                    }
                }
                // Both values are needed; if either is empty nothing is built and workerPrepared
                // stays false, so a later lifecycle callback or createWorker can try again.
                if (!TextUtils.isEmpty(userAgent) && !TextUtils.isEmpty(workerId)) {
                    workerPrepared = true;
                    // Either a debug developer switch or the remote ta_force_web_worker config
                    // skips the V8 routes entirely.
                    boolean forceWebWorker = (H5Utils.isDebug() && H5DevConfig.getBooleanConfig("nebulax_force_web_worker", false))
                    || RVProxy.get(RVConfigService.class).getConfigBoolean("ta_force_web_worker", false);
                    WorkerFactory workerFactory = RVProxy.get(WorkerFactory.class);
                    if (!forceWebWorker) {
                        try {
                            // An existing worker is kept, so the createWorker call that follows a
                            // successful preload returns the preloaded instance.
                            if (worker == null) {
                                this.userAgent = userAgent;
                                if (shouldUseJsiV8Worker(app)) { // 根据配置决定V8Worker：JSI通道
                                    RVLogger.d(logTag, "prepareWorker use V8Worker base JSI");
                                    AppModel appModel = app.getData(AppModel.class);
                                    List<PluginModel> extPluginModels = null;
                                    if ( appModel != null ) {
                                        extPluginModels = appModel.getAppInfoModel().getPlugins();
                                    }
                                    // Cube apps and other JSI apps both get the app's plugin
                                    // models, while the J2V8 route passes none.
                                    if (isCubeJsiWorker(app)) {
                                        RVLogger.d(logTag, "createCubeJSIworker..");
                                        worker = workerFactory.createWorker(WorkerFactory.WorkerType.JSICubeWorker, app, userAgent, workerId, extPluginModels, null, initLatch);
                                    } else {
                                        RVLogger.d(logTag, "createJSIworker..");
                                        worker = workerFactory.createWorker(WorkerFactory.WorkerType.JSIWorker, app, userAgent, workerId, extPluginModels, null, initLatch);
                                    }
                                    jsiWorkerCreated = true;
                                } else { // V8Worker：J2V8通道
                                    RVLogger.d(logTag, "prepareWorker use V8Worker base J2V8");
                                    worker = workerFactory.createWorker(WorkerFactory.WorkerType.V8Worker, app, userAgent, workerId, null, null, initLatch);
                                }
                                // Set for both V8 routes; jsiWorkerCreated separates JSI from
                                // J2V8.
                                v8WorkerCreated = true;
                            }
                        } catch (Throwable t) {
                            RVLogger.e(logTag, "prepareWorker exception!", t);
                            // The error is recorded and worker stays null, which sends control to
                            // the web-worker fallback below.
                            workerError = t;
                        }
                    } else {
                        RVLogger.e(logTag, "prepareWorker forceWebWorker by nebulax_force_web_worker!");
                    }

                    // Reached when web worker is forced, when V8 creation threw, or when the
                    // factory returned null; an exception from this call still leaves
                    // prepareWorker after the finally block runs.
                    if (worker == null) {
                        RVLogger.w(logTag, "degrade to web worker!" + workerId);
                        try {
                            this.userAgent = userAgent;
                            worker = workerFactory.createWorker(WorkerFactory.WorkerType.WebWorker, app, userAgent, workerId, null, null, initLatch);
                        } finally {
                            RVLogger.w(logTag, "degrade to web worker success, clear exception!");
                            if (worker != null) {
                                workerError = null;
                            }
                        }
                    }
                } else {
                    RVLogger.w(logTag, "prepareWorker userAgent " + userAgent + ", workerId " + workerId + " !");
                }
            } else {
                // Without the UC provider no worker is built, and this error makes every later
                // call return early.
                workerError = new IllegalStateException("H5UCProvider null!!!");
            }
        }
    }

    private boolean checkWorkerVersionCompatible(Page page, String workerId) {
        // In debug builds with a custom h5_appx_host the version checks are skipped.
        if (NXUtils.isDebug() && !TextUtils.isEmpty(H5DevConfig.getStringConfig("h5_appx_host", null))) {
            //dev time, no need check
            return true;
        }
        AppxVersionStore curRenderVersionStore = page.getApp().getData(AppxVersionStore.class, true);
        // Compatible when either version is unknown or both match; for example render 1.2 against
        // worker 1.3 fails and records preloadWorkerFailed 1.
        if(TextUtils.isEmpty(curRenderVersionStore.workerVersion) || TextUtils.isEmpty(curRenderVersionStore.renderVersion) || TextUtils.equals(curRenderVersionStore.renderVersion, curRenderVersionStore.workerVersion)) {
            //everything is ok!
        } else {
            RVLogger.w(logTag, "AppxVersionStore not compatible: " + curRenderVersionStore + " " + workerId);
            RVProxy.get(EventTracker.class).addAttr(page.getApp(), "preloadWorkerFailed", "1");
            boolean needDestroyWorker = RVProxy.get(RVConfigService.class).getConfigBoolean("ta_destroy_worker_when_restart", true);
            // Destruction depends on config (default true), but the reference is dropped either
            // way so prepareWorker builds a new worker.
            if (needDestroyWorker && null != worker) {
                worker.destroy();
            }
            worker = null;
            return false;
        }
        // For web apps the cached worker must also match the appx route mode: the stored
        // appxRouteWorker flag against appxRouteFramework being YES; a mismatch records
        // preloadWorkerFailed 2.
        if (worker != null && NebulaAppType.isWeb(app.getAppType())) {
            //check appx mode compatible
            boolean lastAppxRouteWorker = page.getApp().getBooleanValue("appxRouteWorker");
            String appxRouteFramework = BundleUtils.getString(page.getApp().getStartParams(), "appxRouteFramework");
            boolean currentAppxRouteWorker = "YES".equalsIgnoreCase(appxRouteFramework);
            if (lastAppxRouteWorker != currentAppxRouteWorker) {
                RVLogger.d(logTag, "appx-ng not compatible, appxRouteWorker: " + lastAppxRouteWorker + " appxRouteFrameworker is :" + currentAppxRouteWorker + " " + workerId);
                RVProxy.get(EventTracker.class).addAttr(page.getApp(), "preloadWorkerFailed", "2");
                if (RVProxy.get(RVConfigService.class).getConfigBoolean("ta_destroy_worker_when_restart", true)) {
                    worker.destroy();
                }
                worker = null;
                return false;
            }
        }
        return true;
    }

    @Override
    public Worker createWorker(Node node, String workerId, String userAgent) {
        Page page = null;
        // A page is used directly; for an app its active page is checked, and any other node skips
        // the check.
        if ( node instanceof Page ) {
            page = (Page) node;
        } else if ( node instanceof App ){
            page = ((App) node).getActivePage();
        }

        if(page != null){
            // These flags describe the worker built before this call, since prepareWorker runs
            // only afterwards.
            page.getStartParams().putString("isV8Worker", v8WorkerCreated ? "true" : "false");
            page.getStartParams().putString("isJsiV8Worker", jsiWorkerCreated ? "true" : "false");
            // 如果版本不兼容需要尝试删除之前的Worker
            checkWorkerVersionCompatible(page, workerId);
        }
        prepareWorker(node, workerId, userAgent);
        // May be null when prepareWorker found an error, no provider, or no user agent or worker
        // id.
        return worker;
    }

    @Override
    public void onAppDestroy(App app) {
        // The reference is kept after destruction.
        if ( worker != null && !worker.isDestroyed() ) {
            worker.destroy();
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void setNode(WeakReference<App> appRef) {
        // Holds a strong reference to the app; null if the app was already collected.
        this.app = appRef.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public boolean isAsyncCreateWorker(Node node, String workerId, String userAgent){
        // Remote config can force asynchronous creation regardless of state.
        if ( RVProxy.get(RVConfigService.class).getConfigBoolean("ta_v8worker_async_RegisterWorker", false) ){
            return true;
        }else{
            if ( worker != null ) {
                return false;
            }
            boolean workerJSIInited;
            // The static-init check uses the runtime that the worker would be built on: the ariver
            // V8Worker for JSI, the nebula V8Worker for J2V8.
            if (shouldUseJsiV8Worker(app)) {
                workerJSIInited = V8Worker.isStaticInited();
            } else {
                workerJSIInited = com.alipay.mobile.worker.v8worker.V8Worker.isStaticInited();
            }
            RVLogger.d(logTag, "isAsyncCreateWorker, mWorkerPrepared:" + workerPrepared + ",isV8WorkerStaticInited: " + workerJSIInited);
            // Synchronous creation only when preparation has begun and the runtime is initialized;
            // otherwise the caller should create asynchronously.
            if(workerPrepared && workerJSIInited){
                return false;
            }else{
                return true;
            }
        }
    }

    /**
     * 根据配置决定是否使用JSI标准V8Worker方案
     */
    private boolean shouldUseJsiV8Worker(App app) {
        // 白名单优先
        String appId = app.getAppId();
        // The list path applies only in dev mode 0, which release builds always report; a debug
        // setting of 1 turns JSI on for all apps, and any other value leaves only the cube check.
        if ("0".equalsIgnoreCase(getJsiWorkerDevMode())
            && isInJsiWorkerList(appId)) {
            return true;
        }

        if (isCubeJsiWorker(app)) {
            return true;
        }

        return "1".equalsIgnoreCase(getJsiWorkerDevMode());
    }

    /**
     * 是否在B端配置的worker白名单中
     */
    private boolean isInJsiWorkerList(String appId) {
        try {
            // Order matters: disabled wins, then the blacklist, then a lone * whitelist entry
            // matches every app; with whitelist * and blacklist a, app a is refused and all others
            // accepted.
            if (!jsiWorkerEnabled) {
                return false;
            }

            if (jsiBlackList.contains(appId)) {
                return false;
            }

            if (jsiWhiteList.size() == 1 && "*".equals(jsiWhiteList.get(0))) {
                return true;
            }

            return jsiWhiteList.contains(appId);
        } catch (Throwable t) {
            RVLogger.d(logTag, "v8worker useJsiV8Worker, error: " + t);
            return false;
        }

    }

    /**
     * 读取开发者选项配置
     */
    private String getJsiWorkerDevMode() {
        // Only debug builds read the developer preference, defaulting to 0.
        if (NXUtils.isDebug()) {
            return PreferenceManager.getDefaultSharedPreferences(H5Utils.getContext()).getString("jsi_v8worker_dev_mode_settings", "0");
        } else {
            return "0";
        }
    }

    /**
     * 初始化B端配置
     */
    private void initJsiWorkerConfig() {
        try {
            JSONObject jsiWorkerCfg = RVProxy.get(RVConfigService.class).getConfigJSONObject("ta_jsiWorkerCfg");
            RVLogger.d(logTag, "v8worker initJsiWorkerCfg, ta_jsiWorkerCfg: " + jsiWorkerCfg);
            // Reset first so that a missing config disables JSI; the lists keep their previous
            // contents when the config is absent.
            jsiWorkerEnabled = false;
            if (jsiWorkerCfg != null) {
                String whiteListConfigValue = H5Utils.getString(jsiWorkerCfg, "whiteList", null);
                String blackListConfigValue = H5Utils.getString(jsiWorkerCfg, "blackList", null);
                jsiWorkerEnabled = H5Utils.getBoolean(jsiWorkerCfg, "enable", false);
                jsiWhiteList = parseWorkerList(whiteListConfigValue);
                jsiBlackList = parseWorkerList(blackListConfigValue);
            }
        } catch (Throwable t) {
            RVLogger.e(logTag, "v8worker initJsiWorkerCfg error: " + t);
        }
    }

    /**
     * 解析B端白名单、黑名单配置
     */
    private ArrayList<String> parseWorkerList(String configValue) {
        // Never returns null: empty input gives an empty list, and entries are trimmed with blanks
        // dropped, so " a, ,b " yields a and b.
        ArrayList<String> workerList = new ArrayList<>();
        if (!TextUtils.isEmpty(configValue)) {
            String[] value = configValue.split(",");
            for (String v : value) {
                String trimmedV = v.trim();
                if(!TextUtils.isEmpty(trimmedV)){
                    workerList.add(trimmedV);
                }
            }
        }

        return workerList;
    }
}
