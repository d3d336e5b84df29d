package com.alipay.mobile.worker.v8worker;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.worker.H5Worker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the H5 container's V8 (J2V8) worker (the JS engine is a host not in this build).
 * It keeps the worker's thread, app, ids, start params and states, calls the subclass's hooks
 * where the engine would (the JS bridge ready call, start param injection, imports), and wires
 * the message channel to a page. No script runs: a message for the script is only logged, and
 * what the script would post to a page goes out through postMessageFromScript.
 */
public class V8Worker {
    private static final String TAG = "V8Worker";
    private static volatile boolean staticInited;

    /** Log messages in full instead of cut short. */
    public boolean logFullMessage;
    private final App app;
    private final String workerUrl;
    private final HandlerThread workerThread;
    private final Handler workerHandler;
    private final List<H5Worker.WorkerReadyListener> workerReadyListeners = new CopyOnWriteArrayList<>();
    private final List<H5Worker.RenderReadyListener> renderReadyListeners = new CopyOnWriteArrayList<>();
    private Bundle startupParams;
    private List<PluginModel> pluginModels;
    private String appId;
    private String workerId;
    private boolean useSandboxContext;
    private volatile boolean workerReady;
    private volatile boolean renderReady;
    private volatile boolean startupParamsPushed;
    private volatile boolean destroyed;

    public V8Worker(String workerUrl, Bundle startupParams, List<PluginModel> pluginModels, HandlerThread handlerThread, App app) {
        staticInited = true;
        this.workerUrl = workerUrl;
        this.startupParams = startupParams;
        this.pluginModels = pluginModels;
        this.app = app;
        this.workerThread = handlerThread;
        this.workerHandler = new Handler(handlerThread.getLooper());
    }

    /** A started thread for a worker to run on. */
    public static HandlerThread prepareWorkerThread() {
        HandlerThread thread = new HandlerThread("V8Worker");
        thread.start();
        return thread;
    }

    /** Whether the engine's native part has been loaded (by the first worker made). */
    public static boolean isStaticInited() {
        return staticInited;
    }

    public App getApp() {
        return app;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public Bundle getStartupParams() {
        return startupParams;
    }

    public void setStartupParams(Bundle startupParams) {
        this.startupParams = startupParams;
    }

    public void setPluginModelList(List<PluginModel> pluginModels) {
        this.pluginModels = pluginModels;
    }

    public void setUseSandboxContext(boolean useSandboxContext) {
        this.useSandboxContext = useSandboxContext;
    }

    /** The framework (appx) version the worker script declares; no script runs here, so none. */
    public String getAppxVersionInWorker() {
        return null;
    }

    public boolean isMessageChannelEnabled() {
        return true;
    }

    public void registerWorkerReadyListener(H5Worker.WorkerReadyListener listener) {
        workerReadyListeners.add(listener);
    }

    public void registerRenderReadyListener(H5Worker.RenderReadyListener listener) {
        renderReadyListeners.add(listener);
    }

    /** The engine's call once the worker's JS bridge has loaded: the worker is ready. */
    public void onAlipayJSBridgeReady() {
        workerReady = true;
        for (H5Worker.WorkerReadyListener listener : workerReadyListeners) {
            listener.onWorkerReady();
        }
        tryToInjectStartupParamsAndPushWorker();
    }

    public void setRenderReady() {
        renderReady = true;
        for (H5Worker.RenderReadyListener listener : renderReadyListeners) {
            listener.onRenderReady();
        }
        tryToInjectStartupParamsAndPushWorker();
    }

    public void tryToInjectStartupParamsAndPushWorker() {
        if (destroyed || !workerReady || !renderReady || startupParamsPushed) {
            return;
        }
        startupParamsPushed = true;
        doInjectStartupParamsAndPushWorker();
    }

    protected void doInjectStartupParamsAndPushWorker() {
        RVLogger.d(TAG, "push start params to " + workerUrl + ": " + startupParams + ", sandbox " + useSandboxContext
                + ", plugins " + pluginModels);
    }

    public ImportScriptsCallback createImportScriptCallback() {
        return null;
    }

    public void doImportScripts(String uri) {
    }

    public void executeScript(String script) {
        RVLogger.d(TAG, "execute script of " + (script == null ? 0 : script.length()) + " chars");
    }

    public void executeScript(byte[] script, String uri, int lineOffset) {
        RVLogger.d(TAG, "execute " + uri + " (" + (script == null ? 0 : script.length) + " bytes)");
    }

    public void cancelTimeoutRunnable() {
    }

    public void createPluginContext(String pluginId) {
        RVLogger.d(TAG, "plugin context " + pluginId);
    }

    protected boolean prefetchExecuteJs() {
        return false;
    }

    public JsApiHandler getJsApiHandler() {
        return null;
    }

    protected JSConsoleCallback getJSConsoleCallback() {
        return null;
    }

    public H5Page getTargetH5Page(int pageId) {
        return null;
    }

    /** Wires a message channel between the worker and the page's web view. */
    public void prepareMessageChannel(H5Page h5Page, H5WebView webView) {
        MessageChannel.createMessageChannel(TAG, this, workerHandler, h5Page, webView);
    }

    /** What the worker's script posts to a page: over the page's message channel, else to the JS API handler. */
    public void postMessageFromScript(final int pageId, final String message) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || MessageChannel.handleWorkerPostMessage(V8Worker.this, new V8Array("postMessage", pageId, message))) {
                    return;
                }
                JsApiHandler handler = getJsApiHandler();
                if (handler != null) {
                    handler.postMessage(pageId, message);
                }
            }
        });
    }

    /** A message a page's render sent to the worker's script. */
    public void handleRenderMessage(String appId, String data, String pageId, String viewId, H5CallBack callback) {
        RVLogger.d(TAG, "message from page " + pageId + "/" + viewId + ": " + (logFullMessage ? data : Helpers.makeLogMsg(data)));
    }

    public void sendMessageToWorker(String data, V8WorkerSendCallback callback) {
        RVLogger.d(TAG, "message to worker: " + data);
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    public void sendJsonToWorker(String appId, String msgId, JSONObject msg, H5CallBack callback) {
        RVLogger.d(TAG, "json " + msgId + " to worker of " + appId + ": " + msg);
    }

    public void markRenderPostMsg() {
    }

    public void markWorkerPostMsg() {
    }

    public boolean isReleased() {
        return destroyed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        workerThread.quit();
    }

    /** Hears whether the worker's script prevented the message's default handling. */
    public interface V8WorkerSendCallback {
        void onCallback(boolean prevented);
    }
}
