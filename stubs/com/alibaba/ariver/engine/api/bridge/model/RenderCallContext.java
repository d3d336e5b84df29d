package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's message to a render: its action, params and target render. */
public class RenderCallContext {
    private final String action;
    private final JSONObject param;
    private final Render target;

    public RenderCallContext(String action, JSONObject param, Render target) {
        this.action = action;
        this.param = param;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public Render getTarget() {
        return target;
    }
}
