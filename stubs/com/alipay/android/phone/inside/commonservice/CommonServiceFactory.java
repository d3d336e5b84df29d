package com.alipay.android.phone.inside.commonservice;

/** Stand-in for the inside SDK's common service factory: one RPC service. */
public class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();
    private final RpcService rpcService = new RpcService();

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public RpcService getRpcService() {
        return rpcService;
    }
}
