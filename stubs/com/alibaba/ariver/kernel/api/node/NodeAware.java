package com.alibaba.ariver.kernel.api.node;

import java.lang.ref.WeakReference;

/** Stand-in for the mini-app kernel's interface of an extension that is handed its node. */
public interface NodeAware<T extends Node> {
    void setNode(WeakReference<T> node);

    Class<T> getNodeType();
}
