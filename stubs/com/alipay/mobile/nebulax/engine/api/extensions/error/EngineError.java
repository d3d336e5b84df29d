package com.alipay.mobile.nebulax.engine.api.extensions.error;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alipay.mobile.nebulax.engine.api.EngineType;

/** Stand-in for the container's report of a render engine error: which engine, on which node, what failed. */
public class EngineError {
    public EngineType engineType;
    public Node node;
    public String title;
    public String description;
    public EngineErrorType engineErrorType;
}
