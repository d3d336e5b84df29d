package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc;

import com.alibaba.ariver.remoterpc.IRpcCaller;
import com.alipay.mobile.framework.service.common.RpcService;

/** The RPC caller service bean over the framework's RpcService; nothing calls it in this build. */
public class RpcServiceCaller implements IRpcCaller {
    private final RpcService rpcService;

    public RpcServiceCaller(RpcService rpcService) {
        this.rpcService = rpcService;
    }
}
