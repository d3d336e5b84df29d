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

    /** Builds a call context step by step. */
    public static class Builder {
        private Node node;
        private Render render;
        private String name;
        private JSONObject params;
        private String id;

        public Builder node(Node node) {
            this.node = node;
            return this;
        }

        public Builder render(Render render) {
            this.render = render;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            this.params = params;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        private static final java.util.concurrent.atomic.AtomicInteger LEGACY_IDS = new java.util.concurrent.atomic.AtomicInteger();

        /** Gives the call a native id of the legacy form ("native_" and a running number). */
        public Builder generateLegacyNativeId() {
            this.id = "native_" + LEGACY_IDS.incrementAndGet();
            return this;
        }

        public NativeCallContext build() {
            return new NativeCallContext(node, render, name, params, id, null, null);
        }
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

    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong();

    /** A new id for a call the native side starts itself, unique in this process. */
    public static long generateUniqueId() {
        return NEXT_ID.incrementAndGet();
    }

    /** The plug-in the call came from; null for a call of the app itself. */
    public String getPluginId() {
        return null;
    }
}
