package com.milavan.wireless.sdk.tracker.node;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracking hit and its parameters.
 */
public abstract class Node {
    protected final Map<String, String> params = new HashMap<>();

    /** Adds the given parameters; later values win. A null map adds nothing. */
    public void addParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
