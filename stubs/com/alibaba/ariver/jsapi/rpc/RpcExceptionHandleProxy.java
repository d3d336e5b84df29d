package com.alibaba.ariver.jsapi.rpc;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's handler of RPC JS API exceptions (the host registers it); no member is called in this build. */
public interface RpcExceptionHandleProxy extends Proxiable {
}
