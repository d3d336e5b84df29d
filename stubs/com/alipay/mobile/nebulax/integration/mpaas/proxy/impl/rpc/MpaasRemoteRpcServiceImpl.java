package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl.rpc;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

/**
 * Stand-in for the container integration's RPC service of a lite process, which sends each call to
 * the main process's RPC service. The main process is this one here: calls go to the RPC service
 * registered before this one replaced it.
 */
public class MpaasRemoteRpcServiceImpl implements RpcService {
    private final RpcService mainService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(RpcService.class.getName());

    @Override
    public <T> T getRpcProxy(Class<T> clazz) {
        return mainService == null ? null : mainService.getRpcProxy(clazz);
    }
}
