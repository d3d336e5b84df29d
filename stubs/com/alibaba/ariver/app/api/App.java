package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container's running app node. */
public interface App extends Node {
    String getAppId();

    String getAppType();

    Object getEngineProxy();

    void exit();
}
