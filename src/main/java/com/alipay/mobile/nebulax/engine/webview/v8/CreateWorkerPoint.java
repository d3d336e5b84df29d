package com.alipay.mobile.nebulax.engine.webview.v8;

import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * Extension point that hands an engine the worker of its app: the one prepared when the app
 * started, or one made now for the worker script and user agent.
 */
public interface CreateWorkerPoint extends Extension {
    Worker createWorker(Node node, String workerId, String userAgent);
}
