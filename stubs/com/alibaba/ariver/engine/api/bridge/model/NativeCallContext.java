package com.alibaba.ariver.engine.api.bridge.model;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app engine's JS API call: its name, params, id, source and the node and render it came from. */
public class NativeCallContext {
    private final Node node;
    private final Render render;
    private final String name;
    private final JSONObject params;
    private final String id;
    private final String source;
    private final String originalData;

    public NativeCallContext(Node node, Render render, String name, JSONObject params, String id, String source,
                             String originalData) {
        this.node = node;
        this.render = render;
        this.name = name;
        this.params = params;
        this.id = id;
        this.source = source;
        this.originalData = originalData;
    }

    public Node getNode() {
        return node;
    }

    public Render getRender() {
        return render;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getId() {
        return id;
    }

    /** Where the call came from, e.g. "fromWorker". */
    public String getSource() {
        return source;
    }

    public String getOriginalData() {
        return originalData;
    }
}
