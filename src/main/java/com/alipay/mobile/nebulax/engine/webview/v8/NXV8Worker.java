/*
 * Adapts a V8 JavaScript worker to the engine's worker interface for one app. The constructor
 * takes a prepared HandlerThread and wraps it in the inner V8Worker subclass. It registers that
 * subclass for app and page lifecycle points, and builds an optional postMessage dispatcher thread
 * and an optional concurrent dispatch queue from remote config; the JS API handler receives both.
 * Native messages enter through sendMessageToWorker or sendJsonToWorker, and results return
 * through sendPushCallBack. The inner class waits on the caller's CountDownLatch before bridge
 * startup, loads imported scripts through the resource load extension point and runs configured
 * prefetch scripts. destroy tears down the worker, dispatchers and queue before the base class.
 */
package com.alipay.mobile.nebulax.engine.webview.v8;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.point.app.AppPausePoint;
import com.alibaba.ariver.app.api.point.app.AppResumePoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.extensions.WorkerStartParamInjectPoint;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.model.AppxVersionStore;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.engine.common.worker.BaseWorkerImpl;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.CollectionUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.engine.webview.dispatch.ConcurrentDispatcher;
import com.alipay.mobile.nebulax.engine.webview.dispatch.DispatchQueue;
import com.alipay.mobile.nebulax.engine.webview.v8.extension.V8WorkerExtension;
import com.alipay.mobile.worker.H5Worker;
import com.alipay.mobile.worker.v8worker.ImportScriptsCallback;
import com.alipay.mobile.worker.v8worker.JSConsoleCallback;
import com.alipay.mobile.worker.v8worker.JsApiHandler;
import com.alipay.mobile.worker.v8worker.V8Worker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NXV8Worker extends BaseWorkerImpl {

    private static final String logTag = NXUtils.LOG_TAG + ":NXV8Worker";

    private V8WorkerEx v8Worker;
    private Handler workerHandler;
    /**
     * Taken when the object is built; the ready listeners subtract it to log milliseconds from
     * construction to worker ready and to render ready.
     */
    private long startTimeMillis = SystemClock.elapsedRealtime();
    /**
     * Owned and counted down by the caller; onAlipayJSBridgeReady blocks on it before injecting
     * startup state.
     */
    private CountDownLatch initLatch;
    /**
     * Stays null unless the postMessage thread config is on; the JS API handler and destroy both
     * accept null here.
     */
    private NXPostMessageDispatcher postMessageDispatcher;
    /**
     * Queue and dispatcher are created together, only when the configured thread count is above
     * zero, and destroy clears both.
     */
    private DispatchQueue concurrentMessageQueue;
    private ConcurrentDispatcher concurrentDispatcher;
    private JsApiHandler jsApiHandler;

    public NXV8Worker(final App app, String workerId, String workerUrl, CountDownLatch initLatch) {
        this.initLatch = initLatch;

        AppModel appModel = app.getData(AppModel.class);
        // A missing AppModel yields a null plugin list, which is passed through to the worker
        // unchanged.
        List<PluginModel> pluginModels = appModel != null ? appModel.getAppInfoModel().getPlugins() : null;
        //小程序先启动线程,再V8引擎初始化

        HandlerThread handlerThread = V8Worker.prepareWorkerThread();

        // The same HandlerThread goes to the worker and supplies workerHandler's looper below, so
        // getWorkerHandler posts onto that thread.
        v8Worker = new V8WorkerEx(workerUrl, app, pluginModels, handlerThread);
        ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
        // One extension instance is registered for all six lifecycle points, scoped to this app
        // node.
        V8WorkerExtension extension = new V8WorkerExtension(v8Worker);
        extensionManager.registerExtensionByPoint(app, AppPausePoint.class, extension);
        extensionManager.registerExtensionByPoint(app, AppResumePoint.class, extension);
        extensionManager.registerExtensionByPoint(app, PagePausePoint.class, extension);
        extensionManager.registerExtensionByPoint(app, PageResumePoint.class, extension);
        extensionManager.registerExtensionByPoint(app, PageEnterPoint.class, extension);
        extensionManager.registerExtensionByPoint(app, PageExitPoint.class, extension);

        workerHandler = new Handler(handlerThread.getLooper());

        final RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // Defaults to true, so the dispatcher thread is created and started when the key is
        // absent; the choice is also recorded as a tracking attribute.
        if (rvConfigService.getConfigBoolean("ta_v8worker_postMessage_thread", true)) {
            RVProxy.get(EventTracker.class).addAttr(app, "postMessageInThread", "yes");
            postMessageDispatcher = new NXPostMessageDispatcher(v8Worker, app);
            postMessageDispatcher.start();
        }

        // The lookup prefers a sub-object keyed by this app id, falls back to the "all" entry,
        // then reads "worker" with default 0. Example: {"all":{"worker":2}} with no entry for the
        // app id gives 2 threads, and a missing config gives 0, which skips creation.
        JSONObject msgDispatcherConf = rvConfigService.getConfigJSONObject("ta_concurrent_dispatch_message");
        JSONObject workerSubConf = JSONUtils.getJSONObject(msgDispatcherConf, app.getAppId(), null);
        workerSubConf = workerSubConf == null ? JSONUtils.getJSONObject(msgDispatcherConf, "all", null) : workerSubConf;
        int nThreads = JSONUtils.getInt(workerSubConf, "worker", 0);
        if (nThreads > 0) {
            RVLogger.d(logTag , "V8Worker dispatch msg in " + nThreads + " Concurrent Thread");
            RVProxy.get(EventTracker.class).addAttr(app, "v8WorkerConcurrentDispatcher", "yes");

            concurrentMessageQueue = new DispatchQueue();
            concurrentDispatcher = new ConcurrentDispatcher(app, concurrentMessageQueue, nThreads, "worker");
        }

        // Built after the optional dispatchers, so it receives them or null exactly as configured
        // above.
        jsApiHandler = new NXJsApiHandler(v8Worker, app, postMessageDispatcher, concurrentMessageQueue);

        v8Worker.setAppId(app.getAppId());
        v8Worker.setWorkerId(workerId);
        // Marks the base worker ready and logs the time since construction when the worker reports
        // readiness.
        v8Worker.registerWorkerReadyListener(new H5Worker.WorkerReadyListener() {
            @Override
            public void onWorkerReady() {
                RVProxy.get(EventTracker.class).stub(app, "NBV8WorkerRendy");
                RVLogger.d(logTag, "V8Worker workerReady");
                NXV8Worker.this.setWorkerReady();
                RVLogger.d(logTag, "V8Worker create->workerReady cost: " + (SystemClock.elapsedRealtime() - startTimeMillis));
            }
        });

        v8Worker.registerRenderReadyListener(new H5Worker.RenderReadyListener() {
            @Override
            public void onRenderReady() {
                // Message ports are set up only when the worker reports its message channel as
                // enabled.
                if (v8Worker.isMessageChannelEnabled()) {
                    v8Worker.prepareMessageChannelForNebluaX();
                }
                RVLogger.d(logTag, "V8Worker create->renderReady cost: " + (SystemClock.elapsedRealtime() - startTimeMillis));
            }
        });
    }

    @Override
    public void tryToInjectStartupParamsAndPushWorker() {
        // After destroy the field is null, so this call becomes a no-op instead of touching a dead
        // worker.
        if (v8Worker == null || v8Worker.isDestroyed()) {
            return;
        }
        v8Worker.tryToInjectStartupParamsAndPushWorker();
    }

    /**
     * 标记Render已经ready
     */
    @Override
    public void setRenderReady() {
        // The field is read once into a local so the check and the call use the same reference
        // even if destroy nulls the field meanwhile; the base class is marked ready whatever the
        // worker's state.
        final V8Worker worker = this.v8Worker;
        super.setRenderReady();
        if (worker != null && !worker.isDestroyed()) {
            worker.setRenderReady();
        }
    }

    /**
     * Worker对象不再引用
     */
    @Override
    public void destroy() {
        // The worker goes first, then the dispatcher threads, queue and postMessage thread, and
        // the base class last. Each field is nulled so later calls take their destroyed branches.
        if (v8Worker != null) {
            v8Worker.destroy();
            v8Worker = null;
        }

        if (concurrentDispatcher != null) {
            concurrentDispatcher.shutdown();
            concurrentDispatcher = null;
        }

        if (concurrentMessageQueue != null) {
            concurrentMessageQueue.clear();
            concurrentMessageQueue = null;
        }

        if (postMessageDispatcher != null) {
            postMessageDispatcher.quit();
            postMessageDispatcher = null;
        }

        super.destroy();
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    @Override
    public void postMessage(String data, SendToWorkerCallback callback) {
        // Passes null app id and message id, so the push callback for plain postMessage carries
        // nulls for both.
        sendMessageToWorker(null, null, data, callback);
    }

    @Override
    public void sendJsonToWorker(final JSONObject msg, final SendToWorkerCallback callBack) {
        final V8Worker worker = this.v8Worker;
        if (worker != null && !worker.isDestroyed()) {
            // The message id is the current wall-clock milliseconds as text; the same id is handed
            // to the push callback so the reply can be matched to this send.
            final String msgId = "" + System.currentTimeMillis();
            // Exceptions thrown while sending are only logged; the caller's callback is then never
            // invoked.
            try {
                worker.sendJsonToWorker(getAppId(), msgId, msg, new H5CallBack() {
                    @Override
                    public void onCallBack(JSONObject result) {
                        //回调给上层js
                        sendPushCallBack(result, getAppId(), msgId, callBack);
                    }
                });
            } catch (Exception e) {
                H5Log.e(logTag, "sendJsonToWorker error", e);
            }
        } else {
            RVLogger.w(logTag, "sendJsonToWorker but worker destroyed!");
        }
    }

    @Override
    public void loadPlugin(String mPluginId) {
        // The base class records the plugin first; the worker then gets a plugin context only
        // while it has not been destroyed.
        super.loadPlugin(mPluginId);
        V8WorkerEx v8Worker = this.v8Worker;
        if (v8Worker != null) {
            v8Worker.createPluginContext(mPluginId);
        }
    }

    @Override
    public Handler getWorkerHandler() {
        return workerHandler;
    }

    /**
     * 原生调用，转发给Worker
     */
    @Override
    public void sendMessageToWorker(final String appId, final String msgId, final String data, final SendToWorkerCallback h5CallBack) {
        // Read once into a local for the same reason as in setRenderReady.
        final V8Worker worker = this.v8Worker;
        RVLogger.d(logTag, "sendMessageToWorker " + msgId + " " + data);
        if (worker != null && !worker.isDestroyed()) {
            try {
                worker.sendMessageToWorker(data, new V8Worker.V8WorkerSendCallback() {
                    @Override
                    public void onCallback(boolean prevented) {
                        RVLogger.d(logTag,
                                "sendMessageToWorker onCallback prevented " + prevented + " callback: " + h5CallBack);
                        // The worker's boolean is wrapped as {"prevented": true|false} before
                        // being pushed to the caller with the original app and message ids.
                        JSONObject result = new JSONObject();
                        result.put("prevented", prevented);
                        sendPushCallBack(result, appId, msgId, h5CallBack);
                    }
                });
            } catch (Exception e) {
                H5Log.e(logTag, "sendMessageToWorker error", e);
            }
        } else {
            RVLogger.w(logTag, "sendMessageToWorker but worker destroyed!");
        }
    }


    /**
     * Non-static inner class, so it reads the outer initLatch and jsApiHandler directly.
     */
    private class V8WorkerEx extends V8Worker {

        V8WorkerEx(String workerUrl, App app, List<PluginModel> pluginModels, HandlerThread handlerThread) {
            // The worker's initial startup params come from the app; onAlipayJSBridgeReady sets
            // them again from the app before the bridge continues.
            super(workerUrl, app.getStartParams(), pluginModels, handlerThread, app);
        }

        @Override
        public void onAlipayJSBridgeReady() {
            App app = getApp();
            // A missing or destroyed app stops startup here, and the base bridge-ready logic is
            // never reached.
            if (app == null || app.isDestroyed()) {
                RVLogger.e(logTag, "onAlipayJSBridgeReady app is null || app is destroyed.");
                return;
            }
            long t1 = SystemClock.elapsedRealtime();
            try {
                // The timeout unit is milliseconds, so a latch that never counts down blocks this
                // thread for up to 3000 ms; an interrupt is only logged
                // and startup continues without the latch.
                initLatch.await(3000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                RVLogger.e(logTag, "onAlipayJSBridgeReady wait exception!", e);
            }
            RVLogger.d(logTag, "onAlipayJSBridgeReady await initLock: " + (SystemClock.elapsedRealtime() - t1));
            AppConfigModel appConfigModel = app.getData(AppConfigModel.class);
            // Sandbox contexts are turned on only when the app config's dynamic-plugin flag equals
            // "true", ignoring case.
            if (appConfigModel != null && "true".equalsIgnoreCase(appConfigModel.getUseDynamicPlugins())) {
                setUseSandboxContext(true);
            }
            // Startup params are applied before the appx version is read and before the base
            // bridge-ready logic runs.
            setStartupParams(app.getStartParams());
            String version = getAppxVersionInWorker();
            // A null version is stored as "", so both the version store and the
            // "appxWorkerVersion" value get a string.
            if (version == null) {
                version = "";
            }

            AppxVersionStore appxVersionStore = app.getData(AppxVersionStore.class, true);
            appxVersionStore.workerVersion = version;
            app.putStringValue("appxWorkerVersion", version);
            RVLogger.e(logTag, "detect appx worker version is: " + version + ", versionStore: " + appxVersionStore);

            EventTrackStore eventTrackStore = app.getData(EventTrackStore.class, true);
            // The route-framework flag is copied into tracking only when the startup param equals
            // "YES", ignoring case.
            if ("YES".equalsIgnoreCase(BundleUtils.getString(getStartupParams(), "appxRouteFramework"))) {
                eventTrackStore.fullLinkAttrMap.put("appxRouteFramework", "YES");
            }
            //再次调用setPluginModelList，避免插件数据不是最新的
            AppModel appModel = app.getData(AppModel.class);
            List<PluginModel> newPluginModeList = appModel != null ? appModel.getAppInfoModel().getPlugins() : null;
            // A null refreshed list leaves the list passed at construction in place.
            if (newPluginModeList != null) {
                setPluginModelList(newPluginModeList);
            }
            // Called last, so all of the state set above is in place before the base bridge
            // startup proceeds.
            super.onAlipayJSBridgeReady();
        }

        @Override
        protected void doInjectStartupParamsAndPushWorker() {
            // Built as nullable: with no implementation registered the point is null and the
            // params are pushed unchanged; otherwise it edits the startup params before the base
            // class pushes them.
            WorkerStartParamInjectPoint paramInjectPoint = ExtensionPoint.as(WorkerStartParamInjectPoint.class)
                    .node(getApp())
                    .nullable()
                    .create();
            if (paramInjectPoint != null) {
                paramInjectPoint.injectStartParam(getStartupParams());
            }
            super.doInjectStartupParamsAndPushWorker();
        }

        /**
         * Returns the resource bytes, or null for a null url, a missing or destroyed app, or a
         * failed load. Paths starting with "/" are rebased on the worker id by replacing its
         * "/index.worker.js" part. Example: worker id "X/index.worker.js" and url "/lib/a.js" give
         * "X/lib/a.js".
         */
        byte[] loadResourceFromNebulaX(String url) {
            if (url == null) {
                RVLogger.e(logTag, "loadResourceFromNebulaX url invalid! just return!");
                return null;
            }

            App app = getApp();
            if (app == null || app.isDestroyed()) {
                RVLogger.e(logTag, "loadResourceFromNebulaX mApp invalid! just return!");
                return null;
            }

            if (url.startsWith("/") && !TextUtils.isEmpty(getWorkerId())) {
                url = getWorkerId().replace("/index.worker.js", url);
            }
            RVLogger.d(logTag, app.getNodeId() + " loadResourceFromNebulaX " + url);

            // Fallback is allowed, so the load point may serve the url from a fallback source.
            ResourceLoadContext.Builder builder = ResourceLoadContext.newBuilder()
                    .canUseFallback(true)
                    .originUrl(url);
            ResourceLoadPoint loadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create();
            Resource resource = loadPoint.load(builder.build());
            if (resource != null) {
                return resource.getBytes();
            }
            return null;
        }

        @Override
        public ImportScriptsCallback createImportScriptCallback() {
            return new V8ImportScriptsCallback();
        }

        @Override
        public void doImportScripts(String uri) {
            if (uri == null) {
                RVLogger.e(logTag, "doImportScripts >>> uri is null " + uri);
                return;
            }

            if (isDestroyed()) {
                RVLogger.e(logTag, "doImportScripts >>> v8worker is destroyed");
                return;
            }

            // The bytes are executed under the uri as script name; null or zero-length bytes take
            // the failure branch.
            byte[] js = loadResourceFromNebulaX(uri);

            if (null != js && js.length > 0) {
                RVLogger.d(logTag, "doImportScripts >>> js loaded " + uri + ", " + js.length + " bytes");
                executeScript(js, uri, 0);
                RVLogger.d(logTag, "doImportScripts >>> js executed " + uri);
            } else {
                RVLogger.d(logTag, "doImportScripts >>> load js failed :" + uri);
                // On failure the pending timeout runnable is cancelled, and tiny apps also report
                // a white-screen event with the uri.
                cancelTimeoutRunnable();
                App app = getApp();
                if (null != app && NebulaAppType.isTiny(app.getAppType())) {
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("type", "importScripts");
                    ext.put("message", uri + " resource null!");
                    ext.put("url", uri);
                    RVProxy.get(EventTracker.class).whiteScreen("whiteScreen", "N21624", ext);
                }
            }
        }

        @Override
        public H5Page getTargetH5Page(int i) {
            // The numeric id is converted to a string to look up the render; no render means null,
            // otherwise its page is cast to H5Page.
            Render render = getApp().getEngineProxy().getEngineRouter().getRenderById(String.valueOf(i));
            if (render == null) {
                return null;
            }
            H5Page h5Page = (H5Page) render.getPage();
            return h5Page;
        }

        public void prepareMessageChannelForNebluaX() {
            // Continues only when the render returned for a null id is a BaseNebulaRender with a
            // web view.
            Render render = getApp().getEngineProxy().getEngineRouter().getRenderById(null);
            if (!(render instanceof BaseNebulaRender)) {
                return;
            }

            H5WebView h5WebView = ((BaseNebulaRender) render).getH5WebView();
            if (h5WebView == null) {
                return;
            }

            // Port setup runs on the main thread; any Throwable there is logged and not rethrown.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    try {
                        prepareMessageChannel((H5Page) render.getPage(), h5WebView);
                    } catch (Throwable t) {
                        RVLogger.e(logTag, "Failed to create message ports", t);
                    }
                }
            });
        }

        @Override
        public synchronized JsApiHandler getJsApiHandler() {
            return jsApiHandler;
        }

        @Override
        protected JSConsoleCallback getJSConsoleCallback() {
            // Console output goes to the active page's log; it is dropped when there is no app or
            // no active page.
            return new JSConsoleCallback() {
                @Override
                public void onConsoleMessage(String msg) {
                    App app = getApp();
                    if (app == null) {
                        return;
                    }
                    Page activePage = app.getActivePage();
                    if (activePage == null) {
                        return;
                    }
                    NXUtils.generateH5APLog(activePage, msg, true);
                }
            };
        }

        /**
         * 预取数据
         */
        @Override
        protected boolean prefetchExecuteJs() {
            // The app id must appear in the "ta_prefetch_whitelist" array. The script config is
            // then keyed by app version with "all" as fallback. Example: {"1.2.0":"a","all":"b"}
            // runs "a" for version 1.2.0 and "b" for 1.3.0.
            RVConfigService configService = RVProxy.get(RVConfigService.class);
            if (configService == null) {
                return false;
            }
            try {
                JSONArray prefetchList = configService.getConfigJSONArray("ta_prefetch_whitelist");
                if (!CollectionUtils.isEmpty(prefetchList) && prefetchList.contains(getAppId())) {
                    JSONObject prefetchScript = configService.getConfigJSONObject("ta_prefetch_script_" + getAppId());
                    if (prefetchScript != null) {
                        String js = null;
                        String appVersion = getApp().getAppVersion();
                        if (!TextUtils.isEmpty(appVersion)) {
                            js = prefetchScript.getString(appVersion);
                        }
                        if (TextUtils.isEmpty(js)) {
                            js = prefetchScript.getString("all");
                        }
                        // True is returned once a script is found, even when a missing or
                        // destroyed app means it is not executed.
                        if (!TextUtils.isEmpty(js)) {
                            App app = getApp();
                            if (app != null && !app.isDestroyed()) {
                                RVProxy.get(EventTracker.class).addAttr(app, "v8WorkerPrefetch", "yes");
                                RVLogger.d(logTag, " execute prefetchApi " + getAppId());
                                executeScript(js);
                            }
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(logTag, e);
            }
            return false;
        }

        /**
         * Import requests run the full doImportScripts path, while both raw-resource methods
         * return bytes from loadResourceFromNebulaX without executing them.
         */
        private class V8ImportScriptsCallback extends ImportScriptsCallback {
            V8ImportScriptsCallback() {
                super(V8WorkerEx.this);
            }

            @Override
            public void handleResourceRequest(String url) {
                V8WorkerEx.this.doImportScripts(url);
            }

            @Override
            public byte[] loadRawResourceNoWait(String rawScript) {
                return loadResourceFromNebulaX(rawScript);
            }

            @Override
            public byte[] loadRawResource(String rawScript) {
                return loadResourceFromNebulaX(rawScript);
            }
        }
    }
}
