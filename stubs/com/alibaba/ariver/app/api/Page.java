package com.alibaba.ariver.app.api;

import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app container's page node. */
public interface Page extends Node {
    App getApp();
}
