package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc;

import com.alibaba.ariver.jsapi.rpc.RpcExceptionHandleProxy;

/** The handler of RPC JS API exceptions; nothing calls it in this build. */
public class NXRpcExceptionHandler implements RpcExceptionHandleProxy {
}
