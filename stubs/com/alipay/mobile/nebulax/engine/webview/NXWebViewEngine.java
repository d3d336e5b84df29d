package com.alipay.mobile.nebulax.engine.webview;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.EngineRouter;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.webview.f.NXWebViewRender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app container's web view engine of an app (the engine kernel is a host):
 * it makes a page's web view render, sets it up and keeps it by render id for its router. Its
 * native bridge has no JS API handlers in this build: a call is logged and gets no answer.
 */
public class NXWebViewEngine implements RVEngine {
    private static final String TAG = "NebulaX:NXWebViewEngine";
    private final String appId;
    private final Node node;
    private final Bundle startParams;
    private final Map<String, Render> renders = new ConcurrentHashMap<>();
    private volatile Render topRender;

    private final NativeBridge bridge = new NativeBridge() {
        @Override
        public void sendToNative(NativeCallContext context, SendToNativeCallback callback) {
            sendToNative(context, callback, true);
        }

        @Override
        public void sendToNative(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
            RVLogger.d(TAG, "native call " + context.getName() + " " + context.getParams() + ": no handler");
        }
    };

    private final EngineRouter router = new EngineRouter() {
        @Override
        public Render getRenderById(String renderId) {
            return renderId == null ? topRender : renders.get(renderId);
        }
    };

    public NXWebViewEngine(String appId, Node node, Bundle startParams) {
        this.appId = appId;
        this.node = node;
        this.startParams = startParams;
    }

    /** Makes the render of the page node, sets it up and puts it on top. */
    public Render createRender(Activity activity, Node pageNode, CreateParams createParams) {
        NXWebViewRender render = new NXWebViewRender(this, activity, pageNode, createParams);
        renders.put(render.getRenderId(), render);
        topRender = render;
        render.init();
        return render;
    }

    @Override
    public NativeBridge getBridge() {
        return bridge;
    }

    @Override
    public Render getTopRender() {
        return topRender;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public String getInstanceId() {
        return appId + "_" + EngineType.WEB.name();
    }

    @Override
    public Node getNode() {
        return node;
    }

    @Override
    public EngineRouter getEngineRouter() {
        return router;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getEngineType() {
        return EngineType.WEB.name();
    }
}
