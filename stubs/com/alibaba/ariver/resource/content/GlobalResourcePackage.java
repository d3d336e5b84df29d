package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app container's resource package of one app id: the resources put into it,
 * by url. There is no package download here, so it holds what the code adds and is ready at once.
 */
public class GlobalResourcePackage implements ResourcePackage {
    private final String appId;
    private final Map<String, Resource> resources = new ConcurrentHashMap<>();
    private volatile boolean setupDone;

    public GlobalResourcePackage(String appId) {
        this.appId = appId;
    }

    @Override
    public String appId() {
        return appId;
    }

    @Override
    public String version() {
        return null;
    }

    @Override
    public void reload() {
        resources.clear();
        setupDone = false;
        setup(false);
    }

    @Override
    public void setup(boolean preload) {
        setupDone = true;
    }

    @Override
    public boolean isPrepareDone() {
        return setupDone;
    }

    @Override
    public boolean needWaitForSetup() {
        return !setupDone;
    }

    @Override
    public void waitForSetup() {
    }

    @Override
    public void waitForParse() {
    }

    @Override
    public Set<String> keySet() {
        return Collections.unmodifiableSet(new HashSet<>(resources.keySet()));
    }

    @Override
    public Resource get(ResourceQuery query) {
        return query == null || query.pureUrl == null ? null : resources.get(query.pureUrl);
    }

    @Override
    public void add(Resource resource) {
        if (resource != null && resource.getUrl() != null) {
            resources.put(resource.getUrl(), resource);
        }
    }

    @Override
    public void remove(String url) {
        if (url != null) {
            resources.remove(url);
        }
    }

    @Override
    public int count() {
        return resources.size();
    }

    @Override
    public void teardown() {
        resources.clear();
        setupDone = false;
    }
}
