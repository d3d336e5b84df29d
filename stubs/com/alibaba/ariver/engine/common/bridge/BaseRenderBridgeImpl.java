package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app engine's base bridge that delivers messages to a render, kept per node. */
public abstract class BaseRenderBridgeImpl implements com.alibaba.ariver.engine.api.bridge.RenderBridge {
    private final Node node;

    public BaseRenderBridgeImpl(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public abstract void executeSendToRender(RenderCallContext context, SendToRenderCallback callback);

    @Override
    public void sendToRender(RenderCallContext context, SendToRenderCallback callback) {
        executeSendToRender(context, callback);
    }
}
