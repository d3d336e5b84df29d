package com.alibaba.ariver.resource.api;

/** Stand-in for the mini-app container's resource context of one running app. */
public interface ResourceContext {
    String getAppId();
}
