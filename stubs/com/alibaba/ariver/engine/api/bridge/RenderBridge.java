package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;

/** Stand-in for the mini-app engine's bridge that delivers a message to a page's render. */
public interface RenderBridge {
    void sendToRender(RenderCallContext context, SendToRenderCallback callback);
}
