package com.alipay.mobile.nebulax.engine.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;

/** Stand-in for the mini-app engine's engine that holds one render engine per engine type (web, cube) of an app; the engines are hosts. */
public abstract class BaseEngineProxyComp extends com.alibaba.ariver.engine.BaseEngineImpl {
    public BaseEngineProxyComp(String appId, com.alibaba.ariver.kernel.api.node.Node node) {
        super(appId, node);
    }

    public abstract RVEngine getEngineByType(String engineType);

    public abstract void setEngine(String engineType, RVEngine engine);

    /** A new engine of the type, set up for the page, or null when it fails. */
    public abstract RVEngine initPageEngine(String engineType, String pageUrl, Bundle startParams);
}
