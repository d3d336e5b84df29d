package com.alipay.mobile.nebulax.integration.mpaas.page;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

/** Stand-in for the container integration's bridge of pages drawn by a non-web render (cube, game): it passes calls to the H5 bridge it wraps. */
public class RenderBridge implements H5Bridge {
    private final Render render;
    private final H5Bridge bridge;

    public RenderBridge(Render render, H5Bridge bridge) {
        this.render = render;
        this.bridge = bridge;
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        bridge.sendToWeb(action, param, callback);
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext context) {
        bridge.sendToNative(event, context);
    }
}
