package com.alibaba.ariver.engine.api.extensions;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/** Stand-in for the mini-app engine's extension point asked whether an app's worker is made off the calling thread. */
public interface WorkerCreateConfigPoint extends Extension {
    boolean isAsyncCreateWorker(Node node, String workerId, String userAgent);
}
