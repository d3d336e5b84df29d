package com.alibaba.ariver.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app engine's base engine (the engine kernel is a host): it keeps the app
 * id, node, start params and the renders made (by render id, the last one on top), makes its
 * native bridge once, and is destroyed once. Set-up succeeds unless a subclass says otherwise.
 */
public abstract class BaseEngineImpl implements RVEngine {
    private final String appId;
    private final Node node;
    private final Map<String, Render> renders = new ConcurrentHashMap<>();
    private volatile Render topRender;
    private NativeBridge nativeBridge;
    private volatile boolean destroyed;
    protected InitParams initParams;

    private final EngineRouter engineRouter = new EngineRouter() {
        @Override
        public Render getRenderById(String renderId) {
            return renderId == null ? topRender : renders.get(renderId);
        }
    };

    public BaseEngineImpl(String appId, Node node) {
        this.appId = appId;
        this.node = node;
    }

    protected abstract NativeBridge createNativeBridge();

    public Application getApplication() {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class);
        return environment == null ? null : environment.getApplicationContext();
    }

    @Override
    public synchronized NativeBridge getBridge() {
        if (nativeBridge == null) {
            nativeBridge = createNativeBridge();
        }
        return nativeBridge;
    }

    /** Keeps the render by its id and puts it on top. */
    protected void addRender(Render render) {
        if (render.getRenderId() != null) {
            renders.put(render.getRenderId(), render);
        }
        topRender = render;
    }

    @Override
    public EngineRouter getEngineRouter() {
        return engineRouter;
    }

    @Override
    public Render getTopRender() {
        return topRender;
    }

    @Override
    public Node getNode() {
        return node;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getInstanceId() {
        return getEngineType() + "_" + appId;
    }

    @Override
    public Bundle getStartParams() {
        return initParams == null ? null : initParams.startParams;
    }

    @Override
    public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback) {
        callback.setupResult(true, null);
    }

    /** Keeps the params; the subclass tells the callback how the start went. */
    @Override
    public void init(InitParams params, EngineInitCallback callback) {
        this.initParams = params;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public abstract Render createRender(Activity activity, Node node, CreateParams params);

    @Override
    public Worker createWorker(Context context, Node node, String url, String usageTag) {
        return null;
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            onDestroy();
            renders.clear();
            topRender = null;
        }
    }

    protected void onDestroy() {
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
