package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container's registry of resource contexts, one per running app id. */
public class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();
    private final Map<String, ResourceContext> contexts = new ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    /** The context of the app, made on first use. */
    public synchronized ResourceContext get(String appId) {
        if (appId == null) {
            return null;
        }
        ResourceContext context = contexts.get(appId);
        if (context == null) {
            context = new ResourceContext(appId);
            contexts.put(appId, context);
        }
        return context;
    }
}
