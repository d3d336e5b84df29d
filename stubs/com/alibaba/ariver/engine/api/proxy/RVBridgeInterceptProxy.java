package com.alibaba.ariver.engine.api.proxy;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's JS bridge interceptor: true from a call stops it. */
public interface RVBridgeInterceptProxy extends Proxiable {
    boolean preDispatch(NativeCallContext nativeCallContext, BridgeResponseHelper responseHelper);

    boolean preInvoke(Node node, NativeCallContext nativeCallContext, ApiContext apiContext,
                      BridgeResponseHelper responseHelper);

    boolean postInvoke(Node node, NativeCallContext nativeCallContext, ApiContext apiContext,
                       BridgeResponseHelper responseHelper);

    boolean shouldInterceptPreInvoke(String nativeCallName);
}
