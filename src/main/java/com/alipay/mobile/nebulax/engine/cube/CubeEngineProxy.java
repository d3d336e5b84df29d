/*
 * Runs a cube-based engine for one app in two phases on the URGENT_DISPLAY executor. setup makes
 * sure the UC web view library is present and loads the cube framework through CubeSetup; init
 * then builds a CKApp from the start parameters, and createRender hands that CKApp to the view it
 * creates. init's task blocks on setupLatch until setup's callback has run, then reads setupFailed
 * to decide whether to go on. When needJsiWorker is set, setup's callback also creates a
 * CubeJsiV8Worker whose thread id and app node id init passes to the cube app. onDestroy detaches
 * that JS context and releases the CKApp and any pending UC setup.
 */
package com.alipay.mobile.nebulax.engine.cube;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alipay.mobile.antcube.AntCube;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.nebula.provider.H5WebViewPathProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.common.CommonNXBridge;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.common.utils.UAUtil;
import com.alipay.mobile.nebulax.engine.cube.spa.CKAppFactory;
import com.alipay.mobile.nebulax.engine.cube.spa.SpaCubeView;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeJsiV8Worker;
import com.alipay.mobile.nebulax.engine.cube.setup.CubeSetup;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.alipay.mobile.nebulax.engine.cube.viewwarp.NXCubeView;
import com.alipay.mobile.nebulax.engine.legacy.uc.UCSetup;
import com.alipay.mobile.nebulax.engine.webview.v8.CreateWorkerPoint;
import com.antfin.cube.cubebridge.api.CKJSContextProxy;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.platform.api.ICubeKitSDK;
import com.antfin.cube.platform.handler.CKException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * cube engineProxy
 */

public class CubeEngineProxy extends BaseEngineImpl {
    private static final String logTag = NXUtils.LOG_TAG + ":CubeEngineProxy";
    /**
     * Fixed at construction; it decides whether setup creates a JSI worker and whether init lets
     * the cube app share that worker's JS context.
     */
    private boolean needJsiWorker;

    private CubeJsiV8Worker jsiWorker = null;
    private App app;

    /**
     * One-shot gate with count 1: setup's callback counts it down once, and init's background task
     * waits on it before it reads setupFailed or jsiWorker.
     */
    private CountDownLatch setupLatch = new CountDownLatch(1);
    /**
     * Volatile because it is written on setup's callback thread and read on init's executor
     * thread.
     */
    private volatile boolean setupFailed = false;

    protected CKApp cubeApp;
    private String appId;
    /**
     * Non-null only while a UC library install is in progress, so onDestroy destroys only an
     * unfinished setup.
     */
    private UCSetup ucSetup;
    private InitParams initParams;
    /**
     * True when the cube framework was not yet set up when setup began; init passes it on as
     * cubeFirstLaunch.
     */
    private boolean firstLaunch = true;

    public CubeEngineProxy(String appId, Node node, boolean isJsiWorker) {
        super(appId, node);
        // The App may be absent from the node tree; later uses of app check it for null.
        this.app = node.bubbleFindNode(App.class);

        this.appId = appId;
        this.needJsiWorker = isJsiWorker;
        RVLogger.d(logTag, "cube engineProxy constructed,appId=" + appId +
                " needJsiWorker="+isJsiWorker);
    }

    public CubeEngineProxy(String appId, Node node){
        this(appId, node, false);
    }

    @Override
    protected NativeBridge createNativeBridge() {
        return new CommonNXBridge(getNode());
    }

    @Override
    public boolean isReady() {
        // Checks CubeSetup's static state rather than anything on this instance, so it reports
        // true once any proxy has finished the cube setup.
        return CubeSetup.isSetuped();
    }

    @Override
    public void setup(final Bundle startParams, final Bundle engineConfig, final EngineSetupCallback setupCallback) {
        // Wraps the caller's callback so that every setup outcome records failure, optionally
        // creates the worker and then releases init.
        final EngineSetupCallback callback = new EngineSetupCallback() {
            @Override
            public void setupResult(boolean success, String errMsg) {
                RVLogger.d(logTag, "init result: " + success + ", message: " + errMsg);
                // setupFailed is set before the latch opens, so init's check after await sees the
                // failure.
                if (!success) {
                    setupFailed = true;
                }
                // The worker is created even when setup failed; init then returns early, and
                // onDestroy can still detach it.
                if (needJsiWorker) {
                    RVLogger.d(logTag, "need needJsiWorker");
                    try {
                        String UA = UAUtil.getUA(getApplication(), startParams, true);
                        String url = "https://" + appId + ".h5app.example/index.worker.js";
                        Worker newJsiWorker = createWorker(getApplication(), getNode(), url, UA);
                        // createWorker returns null for anything other than a CubeJsiV8Worker, so
                        // jsiWorker stays null in that case and init takes the path with no
                        // worker.
                        if (newJsiWorker instanceof CubeJsiV8Worker)
                            jsiWorker = (CubeJsiV8Worker) newJsiWorker;
                    } catch (Throwable e) {
                        RVLogger.e(logTag, "cube Create worker failed", e);
                    }
                }
                // Counting down before the outer callback runs lets init go on even if the outer
                // callback blocks or throws.
                setupLatch.countDown();
                setupCallback.setupResult(success, errMsg);
            }
        };
        // Read before preLoad and the posted setup change CubeSetup's state, so it reflects
        // whether this launch initializes the framework.
        firstLaunch = !CubeSetup.isSetuped();
        CubeSetup.preLoad(getNode());
        // start and end only bracket the posting of the task; end runs as soon as execute returns,
        // not when the task finishes.
        TaskControlManager.getInstance().start();
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                H5WebViewPathProvider provider = (H5WebViewPathProvider) H5Utils.getProvider(H5WebViewPathProvider.class.getName());
                // Without the path provider the UC library can't be found, so setup fails
                // immediately and the latch still opens through the callback.
                if (provider == null) {
                    callback.setupResult(false, "H5WebViewPathProvider is null");
                    return;
                }
                final String ucPath = provider.getWebViewPath(getApplication()) + "/lib/libwebviewuc.so";
                // If the UC library is already on disk, setup goes straight to the cube framework;
                // otherwise UCSetup installs it first.
                if (H5FileUtil.exists(ucPath)) {
                    setupCube(ucPath, callback);
                } else {
                    RVLogger.d(logTag, "ucPath is not exist:" + ucPath);
                    ucSetup = new UCSetup(getApplication(), startParams, new UCSetup.Callback() {
                        @Override
                        public void setupResult(boolean result) {
                            // Cleared first so onDestroy won't destroy a UCSetup that has already
                            // reported its result.
                            ucSetup = null;
                            final String ucPath = provider.getWebViewPath(getApplication()) + "/lib/libwebviewuc.so";
                            // The library path is checked again after installation, because a
                            // reported success alone doesn't prove the file exists.
                            if (result && H5FileUtil.exists(ucPath)) {
                                setupCube(ucPath, callback);
                            } else {
                                callback.setupResult(false, ucPath + "not exist");
                            }
                        }
                    });
                    ucSetup.setup();
                }
            }
        });
        TaskControlManager.getInstance().end();
    }

    @Override
    public void init(final InitParams params, final EngineInitCallback callback) {
        // super.init runs first; initParams is stored before the task is posted, so createApp and
        // getStartParams can read it.
        super.init(params, callback);
        RVLogger.d(logTag, "cube engine start init ");
        initParams = params;
        TaskControlManager.getInstance().start();
        ExecutorUtils.execute(ExecutorType.URGENT_DISPLAY, new Runnable() {
            @Override
            public void run() {
                long startTime = SystemClock.elapsedRealtime();
                Bundle createExtras = new Bundle();
                String mainScript = null;
                // Three cases: a non-empty enableCubeSPA, or an enableCubeView of yes, makes the
                // cube app load the page url as documentUrl; otherwise, with no JSI worker, the
                // main script is read now, in parallel with setup; with a JSI worker, the script
                // waits until after the latch.
                String pageSPAURL = BundleUtils.getString(params.startParams, "enableCubeSPA");
                if (!TextUtils.isEmpty(pageSPAURL) || "yes".equalsIgnoreCase(BundleUtils.getString(params.startParams, "enableCubeView"))){
                    createExtras.putString("documentUrl", H5Utils.getString(params.startParams, "url"));
                } else if (!needJsiWorker) {
                    mainScript = loadScript(params.mainResourceUrl, true);
                }
                try {
                    // Blocks this executor thread until setup's callback has counted the latch
                    // down.
                    setupLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RVLogger.d(logTag, "await setupLock for "+ (SystemClock.elapsedRealtime() - startTime));
                if (setupFailed) {
                    RVLogger.d(logTag, "deliver init fail because setupFailed!");
                    callback.initResult(false, null);
                    return;
                }
                RVLogger.d(logTag, "isJsiWorker is " + needJsiWorker);
                // Shared-context mode is enabled only when a worker was both requested and
                // actually created.
                createExtras.putBoolean("kCubeKitEnableJSContextProxy", needJsiWorker && jsiWorker != null);
                if (needJsiWorker && jsiWorker != null) {
                    // The thread id is omitted when the worker has no handler thread yet; only a
                    // log line records that.
                    if (jsiWorker.getWorkerHandlerThread() == null) {
                        RVLogger.d(logTag, "CUBE_KEY_JS_THREAD_ID getWorkerHandlerThread is null");
                    } else {
                        long threadId = jsiWorker.getWorkerHandlerThread().getThreadId();
                        RVLogger.d(logTag, "set CUBE_KEY_JS_THREAD_ID is " + threadId);
                        createExtras.putLong("kCubeKitJSThreadID", threadId);
                    }
                    if (app != null) {
                        // The node id sent here is the same id onDestroy uses to detach the JS
                        // context.
                        createExtras.putString("kCubKitJSAppInstanceID", String.valueOf(app.getNodeId()));
                    }
                }

                createExtras.putInt("protocol", 1);
                // The main resource URL doubles as the external app key, and the tiny app id is
                // the engine's own appId.
                createExtras.putString("CubeKitExternalAppKey",
                        params.mainResourceUrl);
                RVProxy.get(EventTracker.class).stub(getNode(), "ck_get_ua");
                String userAgent = UAUtil.getUA(getApplication(), params.startParams, true);
                createExtras.putString("userAgent", userAgent);
                createExtras.putBundle("startupParams", params.startParams);
                createExtras.putString("CubeKitTinyAppId", getAppId());
                createExtras.putBoolean("cubeFirstLaunch", firstLaunch);
                RVLogger.d(logTag, "nx start create cube app , UA=" + userAgent );
                RVProxy.get(EventTracker.class).stub(getNode(), "ck_create_app");
                RVLogger.d(logTag, "engine init " + needJsiWorker + "mWorkre is " + String.valueOf(jsiWorker) );
                // With a live worker, the app is created with an empty main script because the
                // worker's JS context supplies the code.
                if (needJsiWorker && jsiWorker != null) {
                    boolean kjsWorkerBizContextAttached = jsiWorker.isBizContextAttached();
                    if (kjsWorkerBizContextAttached) {
                        RVLogger.d(logTag, "createApp，bizContext is attached");
                        createApp(getNode(), "", createExtras, params.startParams, callback);
                    } else {
                        // Waits up to 5 seconds for the worker's business context; await's timeout
                        // result is ignored, so the app is created whether or not the listener
                        // fired.
                        final CountDownLatch contextReadyCountDownLatch = new CountDownLatch(1);
                        jsiWorker.registerBizContextAttachListener(
                                new Worker.JsContextReadyListener() {
                                    @Override
                                    public void onJsContextReady() {
                                        contextReadyCountDownLatch.countDown();
                                    }
                                });

                        try {
                            // wait at most 5 seconds for the biz context, then create the app anyway
                            contextReadyCountDownLatch.await(5, TimeUnit.SECONDS);
                            createApp(getNode(), "", createExtras, params.startParams, callback);
                        } catch (InterruptedException e) {
                            RVLogger.d(logTag, "");
                        }
                    }
                } else {
                    // A requested worker that was never created falls back to loading the main
                    // script here, unless documentUrl already points the app at a page.
                    if (needJsiWorker && !createExtras.containsKey("documentUrl")) {
                        mainScript = loadScript(params.mainResourceUrl, true);
                    }
                    createApp(getNode(), mainScript, createExtras, params.startParams, callback);
                }
            }
        });
        TaskControlManager.getInstance().end();
    }

    /**
     * Reports through the init callback in three ways: false with an error message if the factory
     * throws, false if it returns null, true otherwise. The CKApp is built with
     * initParams.startParams, not with the startParams argument.
     */
    private void createApp(Node node, String mainScript,Bundle createExtras, Bundle startParams, EngineInitCallback callback) {
        try {
            cubeApp = CKAppFactory.createApp(node, mainScript, createExtras, initParams.startParams);
        } catch (Throwable e) {
            RVLogger.w(logTag, "ckapp create failed ", e);
            callback.initResult(false, "cube init create app error");
            return;
        }
        RVProxy.get(EventTracker.class).stub(node, "ck_app_crt_end");
        if (cubeApp == null) {
            callback.initResult(false, "ckapp is null,cube init fail,appScript is null");
        } else {
            RVLogger.d(logTag, "nx create cube app success , UA=" + "");
            callback.initResult(true, null);
        }
    }

    private void setupCube(String ucPath, final EngineSetupCallback callback) {
        RVLogger.d(logTag, "setupCube:" + ucPath);
        // The framework script is loaded and CubeSetup.setup called only on the first setup in the
        // process; later calls report success at once.
        if (!CubeSetup.isSetuped()) {
            RVProxy.get(EventTracker.class).stub(getNode(), "ck_jsfm_load");
            String cubeFramework = loadFrameworkScript();
            // An empty or null framework script, which loadFrameworkScript returns on any load
            // failure, ends setup as failed.
            if (TextUtils.isEmpty(cubeFramework)) {
                callback.setupResult(false, "frameworkScript is null");
                return;
            }
            try {
                RVProxy.get(EventTracker.class).stub(getNode(), "ck_lib_setup_start");
                CubeSetup.setup(ucPath, cubeFramework, new ICubeKitSDK.CubeKitLoadListener() {
                    @Override
                    public void onCubeLoaded() {
                        RVLogger.d(logTag, "CubeSetup.setup success");
                        RVProxy.get(EventTracker.class).stub(getNode(), "ck_lib_setup_end");
                        // On success the callback runs before the global script copy is removed,
                        // so init isn't held up by the cleanup.
                        callback.setupResult(true, null);
                        // The cached framework script is dropped only when InsideUtils reports an
                        // inside build, and only after a successful load.
                        if (InsideUtils.isInside()) {
                            removeGlobalScript();
                        }
                    }

                    @Override
                    public void onCubeLoadError(CKException ckException) {
                        RVLogger.e(logTag, "cube setup error  " + ckException);
                        EngineError engineError = new EngineError();
                        engineError.engineType = EngineType.CUBE;
                        engineError.title = ckException.getTitle();
                        engineError.description = ckException.toString();
                        engineError.engineErrorType = CubeUtils.getErrorType(ckException);

                        callback.setupResult(false, "cube load fail");
                        // A load error is reported twice: as a failed setup through the callback
                        // and as a fatal CubeStartFailed tracking event.
                        Event.Fatal fatal = new Event.Fatal("CubeStartFailed", ckException.toString(), "7001");
                        RVProxy.get(EventTracker.class).event(getNode(), fatal );
                    }
                });
            } catch(Throwable throwable) {
                // Exceptions thrown synchronously by CubeSetup.setup are caught here; asynchronous
                // errors arrive in onCubeLoadError.
                RVLogger.e(logTag, "cube setup exception ", throwable);
                callback.setupResult(false, "cube setup fail");
            }
        } else {
            RVLogger.d(logTag, "cube has setuped,return ");
            callback.setupResult(true, null);
        }
    }

    @Override
    public Render createRender(Activity activity, Node node, CreateParams params) {
        RVLogger.d(logTag, "start create cube NXView");
        RVProxy.get(EventTracker.class).addAttr(node, "cube_sdkversion", AntCube.getVersion());

        App app = node.bubbleFindNode(App.class);
        // Apps of type WEB_MIX get the single-page SpaCubeView; every other app type gets
        // NXCubeView.
        if (app != null && NebulaAppType.WEB_MIX.equalsIgnoreCase(app.getAppType())) {
            // cubeApp is whatever init's createApp stored; it is null before init completes or
            // after a failed create.
            SpaCubeView spaCubeView = new SpaCubeView(this, activity, node, cubeApp, params);
            RVLogger.d(logTag, "finish create cube SPA NXView");
            return spaCubeView;

        }
        NXCubeView cubeView = new NXCubeView(this, activity, node, cubeApp, params);
        RVLogger.d(logTag, "finish create cube NXView");
        return cubeView;
    }

    @Override
    public Worker createWorker(Context context, Node node, String url, String usageTag) {
        // The worker comes from whatever CreateWorkerPoint extension the node provides; only a
        // CubeJsiV8Worker is marked render-ready and returned, any other result gives null.
        Worker newJSIWorker = ExtensionPoint.as(CreateWorkerPoint.class).node(node).create().createWorker(node, url, usageTag);
        if (newJSIWorker instanceof CubeJsiV8Worker) {
            newJSIWorker.setRenderReady();
            RVLogger.d(logTag, "createJSIWorker is renderReady");
            return newJSIWorker;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The JS context is detached before the CKApp is destroyed, using the app node id init
        // passed as kCubKitJSAppInstanceID.
        super.onDestroy();
        RVLogger.d(logTag, "cube engineProxy  destroy,appId=" + appId);
        if (app != null && jsiWorker != null){
            RVLogger.d(logTag, "CKJSContextProxy.onDetachJSContext");
            CKJSContextProxy.onDetachJSContext(String.valueOf(app.getNodeId()), jsiWorker.getAppxJSContext());
        }
        if (this.cubeApp != null) {
            this.cubeApp.onDestroy();
            this.cubeApp = null;
        }
        if (this.ucSetup != null) {
            // Destroys a UC install still in progress so its callback won't go on to cube setup
            // for a destroyed engine.
            this.ucSetup.destroy();
            this.ucSetup = null;
        }
    }

    @Override
    public String getInstanceId() {
        // Null until init has created a CKApp, and again after onDestroy clears it.
        if (cubeApp != null) {
            return cubeApp.getAppInstanceId();
        }
        return null;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Bundle getStartParams() {
        // Depends on init having stored initParams.
        return initParams.startParams;
    }

    // get cube framework script string
    private String loadFrameworkScript() {
        try {
            Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create().load(
                    ResourceLoadContext.newBuilder().canUseFallback(true)
                            .originUrl("https://cube/native-jsfm.js")
                            .build());
            if (resource != null) {
                // Builds the string with the platform default charset.
                return new String(resource.getBytes());
            }
            ResourcePackage globalPackage = GlobalPackagePool.getInstance().add("68687209");
            GlobalPackagePool.getInstance().waitForSetup("68687209");
            Resource finalResource = globalPackage.get(ResourceQuery.asUrl("https://cube/native-jsfm.js"));
            if (finalResource != null) {
                return new String(finalResource.getBytes());
            }
        } catch (Exception e) {
            RVLogger.e(logTag, "load script string exception ", e);
        }
        return null;
    }

    /**
     * 清除 global 中的 cubejs 资源
     */
    private void removeGlobalScript() {
        if (!RVProxy.get(RVConfigService.class).getConfigBoolean("ariver_canRemoveCubeJsfmAfterSuccess", true)) {
            return;
        }

        try {
            ResourcePackage globalPackage = GlobalPackagePool.getInstance().add("68687209");
            if (globalPackage == null) {
                return;
            }
            RVLogger.d(logTag, "removeGlobalScriptString");
            globalPackage.remove("https://cube/native-jsfm.js");
        } catch (Exception e) {
            RVLogger.e(logTag, "load script string exception ", e);
        }
    }


    // get script sync
    private String loadScript(String path, boolean isMainDoc) {
        try {
            Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(getNode()).create()
                    .load(ResourceLoadContext.newBuilder().uri(Uri.parse(path)).isMainDoc(isMainDoc).originUrl(path).sourceNode(getNode()).build());
            return new String(resource.getBytes());
        } catch (Exception ex) {
            RVLogger.e(logTag, "load script string exception ", ex);
        }
        return null;
    }

    @Override
    public String getEngineType() {
        return "CUBE";
    }
}
