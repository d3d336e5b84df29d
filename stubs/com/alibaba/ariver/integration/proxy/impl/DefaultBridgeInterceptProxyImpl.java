package com.alibaba.ariver.integration.proxy.impl;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container's default JS bridge interceptor: it intercepts no call. */
public class DefaultBridgeInterceptProxyImpl implements RVBridgeInterceptProxy {
    public boolean preDispatch(NativeCallContext nativeCallContext, BridgeResponseHelper responseHelper) {
        return false;
    }

    public boolean preInvoke(Node node, NativeCallContext nativeCallContext, ApiContext apiContext,
                             BridgeResponseHelper responseHelper) {
        return false;
    }

    public boolean postInvoke(Node node, NativeCallContext nativeCallContext, ApiContext apiContext,
                              BridgeResponseHelper responseHelper) {
        return false;
    }

    public boolean shouldInterceptPreInvoke(String nativeCallName) {
        return false;
    }
}
