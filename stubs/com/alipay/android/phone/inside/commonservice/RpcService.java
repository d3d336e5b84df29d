package com.alipay.android.phone.inside.commonservice;

import com.alipay.mobile.common.rpc.RpcInvokeContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the inside SDK's gateway RPC service. The gateway is a host not in this project:
 * every call through a proxy fails with an IllegalStateException; the call settings of each proxy
 * are kept.
 */
public class RpcService {
    private final Map<Object, RpcInvokeContext> contexts = new WeakHashMap<Object, RpcInvokeContext>();

    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(final Class<T> clazz) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    return "equals".equals(method.getName()) ? proxy == args[0]
                            : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : clazz.getName();
                }
                throw new IllegalStateException("no gateway for " + clazz.getName() + "." + method.getName());
            }
        });
    }

    public synchronized RpcInvokeContext getRpcInvokeContext(Object proxy) {
        RpcInvokeContext context = contexts.get(proxy);
        if (context == null) {
            context = new RpcInvokeContext();
            contexts.put(proxy, context);
        }
        return context;
    }
}
