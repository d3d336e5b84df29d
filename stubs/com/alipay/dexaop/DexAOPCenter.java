package com.alipay.dexaop;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the registry of the outside dex AOP library: keeps the interceptors registered for
 * each woven method. The weaving itself happens at build time in the library's tool, which this
 * project does not run, so no call is routed through them here.
 */
public class DexAOPCenter {
    private static final Map<String, List<ChainInterceptor>> INTERCEPTORS = new ConcurrentHashMap<>();

    public static void registerInterceptor(String pointName, ChainInterceptor interceptor) {
        List<ChainInterceptor> list = INTERCEPTORS.get(pointName);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            INTERCEPTORS.put(pointName, list);
        }
        if (!list.contains(interceptor)) {
            list.add(interceptor);
        }
    }

    public static void unregisterInterceptor(String pointName, ChainInterceptor interceptor) {
        List<ChainInterceptor> list = INTERCEPTORS.get(pointName);
        if (list != null) {
            list.remove(interceptor);
        }
    }
}
