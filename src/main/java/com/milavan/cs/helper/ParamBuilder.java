/*
 * Collects request parameters in a TreeMap, so keys stay sorted by name; build seeds the "method"
 * entry, each put returns the builder for chaining, and create hands back that same map.
 */
package com.milavan.cs.helper;

import java.util.TreeMap;

public class ParamBuilder {
    TreeMap<String, String> map = new TreeMap<String, String>();

    public static ParamBuilder build(String apiName) {
        return new ParamBuilder().put("method", apiName);
    }

    public ParamBuilder put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public ParamBuilder put(String key, Number value) {
        map.put(key, String.valueOf(value));
        return this;
    }

    public TreeMap<String, String> create() {
        return map;
    }
}
