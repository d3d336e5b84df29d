package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container's pool of per-app resource packages attached to running apps. */
public class ResourcePackagePool {
    private static final ResourcePackagePool INSTANCE = new ResourcePackagePool();
    private final Map<String, ResourcePackage> packages = new ConcurrentHashMap<>();

    public static ResourcePackagePool getInstance() {
        return INSTANCE;
    }

    /** Makes the package of the id for the running app unless one is attached already. */
    public synchronized void attach(String packageId, ResourceContext context) {
        if (packageId != null && !packages.containsKey(packageId)) {
            ResourcePackage pkg = new GlobalResourcePackage(packageId);
            pkg.setup(false);
            packages.put(packageId, pkg);
        }
    }

    public ResourcePackage getPackage(String packageId) {
        return packageId == null ? null : packages.get(packageId);
    }

    public synchronized void removeAll() {
        for (ResourcePackage pkg : packages.values()) {
            pkg.teardown();
        }
        packages.clear();
    }
}
