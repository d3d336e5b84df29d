package com.alipay.mobile.framework.service.common.impl;

import android.content.Context;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the mPaaS framework's gateway RPC service. The gateway is a host this build does
 * not have, so every call on a proxy fails with an RpcException naming the operation.
 */
public class MpaasRpcServiceImpl implements RpcService {
    /** Error code of a call that could not reach the gateway. */
    public static final int NETWORK_UNAVAILABLE = 2;

    public MpaasRpcServiceImpl(Context context) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] {clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("toString") ? clazz.getName() + " proxy" : null;
                }
                throw new RpcException(NETWORK_UNAVAILABLE, "no gateway for " + clazz.getSimpleName() + "." + method.getName());
            }
        });
    }

    /** A proxy for background calls; the same as getRpcProxy here. */
    public <T> T getBgRpcProxy(Class<T> clazz) {
        return getRpcProxy(clazz);
    }
}
