package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

import java.util.Set;

/** Stand-in for the mini-app container's resource package (an app's unpacked files). */
public interface ResourcePackage {
    String appId();

    String version();

    void reload();

    void setup(boolean preload);

    boolean isPrepareDone();

    boolean needWaitForSetup();

    void waitForSetup();

    void waitForParse();

    Set<String> keySet();

    Resource get(ResourceQuery query);

    void add(Resource resource);

    void remove(String url);

    int count();

    void teardown();
}
