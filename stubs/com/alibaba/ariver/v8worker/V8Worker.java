package com.alibaba.ariver.v8worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.common.worker.BaseWorkerImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the mini-app container's JSI-based V8 worker (the JS engine is a host not in this
 * build). It keeps the worker's thread, app and state and calls the subclass's hooks where the
 * engine would: the JS API cache when made, the start params when both sides are ready, the
 * console and JS API handlers. No script runs: a message for the worker's script is only logged,
 * and what the script would send goes out through postMessageFromScript.
 */
public class V8Worker extends BaseWorkerImpl {
    private static volatile boolean staticInited;

    protected String mAppId;
    /** The start params the worker's script gets. */
    protected android.os.Bundle mStartupParams;
    /** Log messages in full instead of cut short. */
    public boolean mFullLogMsg;
    private final App app;
    private final String workerScript;
    private final List<PluginModel> pluginModels;
    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private final CountDownLatch workerClosedLatch;
    private JSONObject injectedStartParams;
    private volatile boolean released;
    private volatile boolean renderPostedMsg;
    private volatile boolean workerPostedMsg;

    public V8Worker(App app, String workerScript, List<PluginModel> pluginModels, HandlerThread workerThread, CountDownLatch workerClosedLatch) {
        staticInited = true;
        this.app = app;
        this.mAppId = app.getAppId();
        this.mStartupParams = app.getStartParams();
        setAppId(mAppId);
        this.workerScript = workerScript;
        this.pluginModels = pluginModels;
        if (workerThread == null) {
            workerThread = new HandlerThread("JSIWorker_" + mAppId);
        }
        if (!workerThread.isAlive()) {
            workerThread.start();
        }
        this.workerThread = workerThread;
        this.workerHandler = new Handler(workerThread.getLooper());
        this.workerClosedLatch = workerClosedLatch;
        initJsApiCache();
    }

    /** Whether the engine's native part has been loaded (by the first worker made). */
    public static boolean isStaticInited() {
        return staticInited;
    }

    public App getApp() {
        return app;
    }

    @Override
    public Handler getWorkerHandler() {
        return workerHandler;
    }

    public HandlerThread getWorkerHandlerThread() {
        return workerThread;
    }

    /** The worker offers a message channel to the render; a web view that makes no ports leaves the code on its fallback. */
    public boolean isMessageChannelEnabled() {
        return true;
    }

    public JsApiHandler getJsApiHandler() {
        return null;
    }

    protected JSConsoleCallback getJSConsoleCallback() {
        return null;
    }

    /** What the worker's script prints: handed to the console callback. */
    public void onConsoleMessage(String message) {
        JSConsoleCallback callback = getJSConsoleCallback();
        if (callback != null) {
            callback.onConsoleMessage(message);
        }
    }

    /** What the worker's script posts to a page: handed to the JS API handler on the worker's thread. */
    public void postMessageFromScript(final int pageId, final String message) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                JsApiHandler handler = getJsApiHandler();
                if (handler != null && !released) {
                    handler.postMessage(pageId, message);
                }
            }
        });
    }

    public void prepareMessageChannel(Page page) {
    }

    public void onPageCreate(Page page) {
    }

    public boolean tryPostMessageByMessageChannel(int pageId, String message) {
        return false;
    }

    protected void initJsApiCache() {
    }

    protected void handleJsApiCacheInitialParams(JSONObject startParams) {
    }

    protected void packageJsApiCacheStartParams(JSONObject startParams) {
    }

    @Override
    public void tryToInjectStartupParamsAndPushWorker() {
        if (isDestroyed() || !isWorkerReady() || !isRenderReady() || injectedStartParams != null) {
            return;
        }
        JSONObject startParams = new JSONObject();
        if (app.getStartParams() != null) {
            for (String key : app.getStartParams().keySet()) {
                startParams.put(key, app.getStartParams().get(key));
            }
        }
        handleJsApiCacheInitialParams(startParams);
        packageJsApiCacheStartParams(startParams);
        injectedStartParams = startParams;
        RVLogger.d(getLogTag(), "inject start params: " + startParams);
    }

    /** The start params handed to the worker's script, null until both sides were ready. */
    public JSONObject getInjectedStartParams() {
        return injectedStartParams;
    }

    @Override
    public void sendMessageToWorker(String appId, String msgId, String data, SendToWorkerCallback callback) {
        doSendMessageToWorker(data, null, null, callback);
    }

    /** A message for the worker's script, from a page (pageId, viewId) or from native. */
    public void doSendMessageToWorker(String data, String pageId, String viewId, SendToWorkerCallback callback) {
        RVLogger.d(getLogTag(), "message to worker from page " + pageId + "/" + viewId + ": " + data);
    }

    public void markRenderPostMsg() {
        renderPostedMsg = true;
    }

    public void markWorkerPostMsg() {
        workerPostedMsg = true;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void destroy() {
        released = true;
        workerThread.quit();
        if (workerClosedLatch != null) {
            workerClosedLatch.countDown();
        }
        super.destroy();
    }

    private final java.util.List<com.alibaba.ariver.engine.api.Worker.JsContextReadyListener> appxContextListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<com.alibaba.ariver.engine.api.Worker.JsContextReadyListener> bizContextListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private com.alibaba.jsi.standard.JSEngine jsEngine;

    public android.os.Bundle getStartupParams() {
        return mStartupParams;
    }

    /** The worker's JS engine (made on first use; no script runs in it here). */
    public synchronized com.alibaba.jsi.standard.JSEngine getJSEngine() {
        if (jsEngine == null) {
            jsEngine = new com.alibaba.jsi.standard.JSEngine("V8Worker_" + mAppId);
        }
        return jsEngine;
    }

    /** The framework's and the app's JS contexts; the engine makes them when it runs the scripts, so none here. */
    public com.alibaba.jsi.standard.JSContext getAppxJSContext() {
        return null;
    }

    public com.alibaba.jsi.standard.JSContext getBizJSContext() {
        return null;
    }

    /** Told once the framework's context is made (never here: the engine makes it). */
    public void registerAppxContextInitListener(com.alibaba.ariver.engine.api.Worker.JsContextReadyListener listener) {
        appxContextListeners.add(listener);
    }

    /** Told once the app's context is made (never here: the engine makes it). */
    public void registerBizJsContextInitListener(com.alibaba.ariver.engine.api.Worker.JsContextReadyListener listener) {
        bizContextListeners.add(listener);
    }

    /* Hooks the engine calls while it starts the scripts. */
    protected com.alibaba.jsi.standard.JSContext tryPreCreateBizJsContext(String startPage) {
        return null;
    }

    protected boolean isWorkerTimeOut() {
        return !isWorkerReady();
    }

    protected String getAppxWorkerJsUrl() {
        return null;
    }

    protected String getAppxWorkerJS() {
        return null;
    }

    protected boolean isRunInBizContext(String url) {
        return false;
    }

    protected String getBizContextJs() {
        return null;
    }

    protected boolean useSandbox() {
        return false;
    }
}
