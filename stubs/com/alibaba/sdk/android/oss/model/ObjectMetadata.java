package com.alibaba.sdk.android.oss.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the object-storage SDK's object headers.
 */
public class ObjectMetadata {

    private final Map<String, Object> metadata = new HashMap<>();

    public Map<String, Object> getRawMetadata() {
        return metadata;
    }
}
