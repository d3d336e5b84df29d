package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.content.ResourcePackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container's pool of global (shared) resource packages, one per app id. */
public class GlobalPackagePool {
    private static final GlobalPackagePool INSTANCE = new GlobalPackagePool();
    private final Map<String, ResourcePackage> packages = new ConcurrentHashMap<>();

    public static GlobalPackagePool getInstance() {
        return INSTANCE;
    }

    /** The package of the app id, made and set up on first add. */
    public synchronized ResourcePackage add(String appId) {
        ResourcePackage pkg = packages.get(appId);
        if (pkg == null) {
            pkg = new GlobalResourcePackage(appId);
            pkg.setup(false);
            packages.put(appId, pkg);
        }
        return pkg;
    }

    public boolean contains(String appId) {
        return appId != null && packages.containsKey(appId);
    }

    public ResourcePackage getPackage(String appId) {
        return appId == null ? null : packages.get(appId);
    }

    public void waitForSetup(String appId) {
        ResourcePackage pkg = getPackage(appId);
        if (pkg != null) {
            pkg.waitForSetup();
        }
    }

    public synchronized void removeAll() {
        for (ResourcePackage pkg : packages.values()) {
            pkg.teardown();
        }
        packages.clear();
    }
}
