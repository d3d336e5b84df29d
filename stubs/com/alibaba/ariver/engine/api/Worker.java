package com.alibaba.ariver.engine.api;

import android.os.Handler;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's JS worker of an app (the JS engine is a host); only the members its callers use. */
public interface Worker {
    String getAppId();

    /** The handler of the thread the worker's scripts run on. */
    Handler getWorkerHandler();

    void postMessage(String data, SendToWorkerCallback callback);

    void sendJsonToWorker(JSONObject msg, SendToWorkerCallback callback);

    void sendMessageToWorker(String appId, String msgId, String data, SendToWorkerCallback callback);

    void setRenderReady();

    boolean isRenderReady();

    void setWorkerReady();

    boolean isWorkerReady();

    /** Hands the app's start params to the worker's script once both worker and render are ready. */
    void tryToInjectStartupParamsAndPushWorker();

    void loadPlugin(String pluginId);

    void destroy();

    boolean isDestroyed();

    interface WorkerReadyListener {
        void onWorkerReady();
    }

    interface JsContextReadyListener {
        void onJsContextReady();
    }
}
