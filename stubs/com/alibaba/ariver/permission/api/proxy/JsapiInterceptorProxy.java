package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Stand-in for the mini-app container's JS API interceptor proxy, asked before a permitted call is
 * routed; true means the interceptor took the call over.
 */
public interface JsapiInterceptorProxy extends Proxiable {
    boolean syncInterceptor(Permission permission, NativeCallContext context, BridgeResponseHelper helper, Page page);

    boolean asyncInterceptor(Permission permission, NativeCallContext context, BridgeResponseHelper helper, Page page);
}
