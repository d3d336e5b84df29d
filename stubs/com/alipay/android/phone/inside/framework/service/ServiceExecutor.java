package com.alipay.android.phone.inside.framework.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the inside SDK's service registry: services (the SDK's plug-ins) registered by
 * name are run with the given params. A name no plug-in registered fails.
 */
public final class ServiceExecutor {
    private static final Map<String, IInsideService> SERVICES = new ConcurrentHashMap<String, IInsideService>();

    private ServiceExecutor() {
    }

    public static void register(String name, IInsideService service) {
        SERVICES.put(name, service);
    }

    @SuppressWarnings("unchecked")
    public static Object executeForResult(String name, Object params) throws Exception {
        IInsideService service = SERVICES.get(name);
        if (service == null) {
            throw new IllegalStateException("no inside service " + name);
        }
        return service.startForResult(params);
    }
}
