package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Stand-in for the mini-app engine's API context of a node: a call the native side makes goes to
 * the bridge of the engine that renders the page; without one it answers not found.
 */
public class DefaultApiContext {
    private final Node node;
    private final String pluginId;

    public DefaultApiContext(Node node, String pluginId) {
        this.node = node;
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void callBridgeApi(NativeCallContext context, SendToNativeCallback callback, boolean needPermission) {
        Render render = node instanceof Page ? ((Page) node).getRender() : null;
        RVEngine engine = render == null ? null : render.getEngine();
        NativeBridge bridge = engine == null ? null : engine.getBridge();
        if (bridge == null) {
            callback.onCallback(BridgeResponse.NOT_FOUND.get(), false);
            return;
        }
        bridge.sendToNative(context, callback, needPermission);
    }
}
