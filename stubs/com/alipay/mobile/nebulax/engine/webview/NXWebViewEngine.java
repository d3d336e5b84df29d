package com.alipay.mobile.nebulax.engine.webview;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alipay.mobile.nebulax.engine.api.EngineType;
import com.alipay.mobile.nebulax.engine.common.CommonNXBridge;
import com.alipay.mobile.nebulax.engine.webview.f.NXWebViewRender;
import com.alipay.mobile.nebulax.engine.webview.v8.CreateWorkerPoint;

/**
 * Stand-in for the mini-app container's web view engine of an app (the engine kernel is a host):
 * it starts at once (the system web view needs no set-up), makes a page's web view render, sets
 * it up and keeps it for its router, and asks the app's worker point for the JS worker.
 */
public class NXWebViewEngine extends BaseEngineImpl {

    public NXWebViewEngine(String appId, Node node) {
        super(appId, node);
    }

    @Override
    protected NativeBridge createNativeBridge() {
        return new CommonNXBridge(getNode());
    }

    @Override
    public void init(InitParams params, EngineInitCallback callback) {
        super.init(params, callback);
        callback.initResult(true, null);
    }

    @Override
    public Render createRender(Activity activity, Node pageNode, CreateParams createParams) {
        NXWebViewRender render = new NXWebViewRender(this, activity, pageNode, createParams);
        addRender(render);
        render.init();
        return render;
    }

    @Override
    public Worker createWorker(Context context, Node node, String url, String usageTag) {
        CreateWorkerPoint point = ExtensionPoint.as(CreateWorkerPoint.class).node(node).nullable().create();
        return point == null ? null : point.createWorker(node, url, usageTag);
    }

    @Override
    public String getEngineType() {
        return EngineType.WEB.name();
    }
}
