package com.alibaba.ariver.engine.common.worker;

import android.os.Handler;

import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.model.WorkerStore;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app engine's base worker (the JS engine is a host): keeps the ready and
 * destroyed states, calls the ready listeners once, and hands push answers to their callbacks.
 */
public abstract class BaseWorkerImpl implements Worker {
    private final List<Worker.WorkerReadyListener> workerReadyListeners = new CopyOnWriteArrayList<>();
    private final WorkerStore workerStore = new WorkerStore();
    private String appId;
    private volatile boolean workerReady;
    private volatile boolean renderReady;
    private volatile boolean destroyed;

    protected String getLogTag() {
        return "AriverEngine:Worker";
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Handler getWorkerHandler() {
        return null;
    }

    public void postMessage(String data, SendToWorkerCallback callback) {
        sendMessageToWorker(getAppId(), null, data, callback);
    }

    public void sendJsonToWorker(JSONObject msg, SendToWorkerCallback callback) {
        sendMessageToWorker(getAppId(), null, msg == null ? null : msg.toJSONString(), callback);
    }

    public abstract void sendMessageToWorker(String appId, String msgId, String data, SendToWorkerCallback callback);

    public void setRenderReady() {
        renderReady = true;
        tryToInjectStartupParamsAndPushWorker();
    }

    public boolean isRenderReady() {
        return renderReady;
    }

    public void setWorkerReady() {
        workerReady = true;
        for (Worker.WorkerReadyListener listener : workerReadyListeners) {
            listener.onWorkerReady();
        }
        workerReadyListeners.clear();
        tryToInjectStartupParamsAndPushWorker();
    }

    public boolean isWorkerReady() {
        return workerReady;
    }

    /** Calls the listener when the worker is ready, at once when it already is. */
    public void registerWorkerReadyListener(Worker.WorkerReadyListener listener) {
        if (workerReady) {
            listener.onWorkerReady();
        } else {
            workerReadyListeners.add(listener);
        }
    }

    public void tryToInjectStartupParamsAndPushWorker() {
    }

    public void loadPlugin(String pluginId) {
        workerStore.dynamicLoadedPlugins.add(pluginId);
    }

    public void destroy() {
        destroyed = true;
        workerReadyListeners.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Hands the worker's answer to a message back to its sender. */
    public void sendPushCallBack(JSONObject result, String appId, String msgId, SendToWorkerCallback callback) {
        RVLogger.d(getLogTag(), "push callback " + msgId + " of " + appId + ": " + result);
        if (callback != null) {
            callback.onCallBack(result);
        }
    }
}
