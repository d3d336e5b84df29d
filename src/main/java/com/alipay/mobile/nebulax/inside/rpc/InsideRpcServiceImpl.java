package com.alipay.mobile.nebulax.inside.rpc;

import android.app.Application;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * The inside SDK's RPC service: each call on a gateway proxy runs the registered interceptors
 * (InsideRpcCommonInterceptor) before it and on its failure. This build has no gateway, so every
 * call fails with an RpcException after the interceptors have seen it.
 */
public class InsideRpcServiceImpl implements RpcService {
    /** Error code of a call that could not reach the gateway. */
    public static final int NETWORK_UNAVAILABLE = 2;

    private final Application application;
    private final InsideRpcCommonInterceptor interceptor = new InsideRpcCommonInterceptor();

    public InsideRpcServiceImpl(Application application) {
        this.application = application;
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
                ThreadLocal<Object> result = new ThreadLocal<>();
                ThreadLocal<Map<String, Object>> context = new ThreadLocal<>();
                context.set(new HashMap<String, Object>());
                interceptor.preHandle(proxy, result, null, clazz, method, args, null, context);
                RpcException exception = new RpcException(NETWORK_UNAVAILABLE,
                    "no gateway for " + clazz.getSimpleName() + "." + method.getName());
                interceptor.exceptionHandle(proxy, result, null, clazz, method, args, exception, null);
                throw exception;
            }
        });
    }
}
