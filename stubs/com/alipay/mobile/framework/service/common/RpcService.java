package com.alipay.mobile.framework.service.common;

/**
 * Stand-in for the mPaaS framework's gateway RPC service: hands out a typed proxy of a gateway
 * interface. The gateway itself is a host; the app registers an implementation of this service.
 */
public interface RpcService {
    <T> T getRpcProxy(Class<T> clazz);

    /** The call settings of a proxy; no gateway is reached here, so they only hold what is set. */
    default com.alipay.mobile.common.rpc.RpcInvokeContext getRpcInvokeContext(Object proxy) {
        return new com.alipay.mobile.common.rpc.RpcInvokeContext();
    }

    /** A typed proxy of a protobuf gateway interface; a service with no protobuf channel serves the plain one. */
    default <T> T getPBRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }
}
