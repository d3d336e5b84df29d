package com.alipay.mobile.nebula.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the H5 container's technical log record: a seed id and four parameter groups,
 * each filled with key/value pairs through param1()..param4() followed by add(...).
 */
public class H5LogData {
    private final String seedId;
    private final Map<String, Object>[] params;
    private int current = 0;

    @SuppressWarnings("unchecked")
    private H5LogData(String seedId) {
        this.seedId = seedId;
        this.params = new Map[] {new LinkedHashMap<String, Object>(), new LinkedHashMap<String, Object>(),
            new LinkedHashMap<String, Object>(), new LinkedHashMap<String, Object>()};
    }

    public static H5LogData seedId(String seedId) {
        return new H5LogData(seedId);
    }

    public String getSeedId() {
        return seedId;
    }

    public H5LogData param1() {
        current = 0;
        return this;
    }

    public H5LogData param2() {
        current = 1;
        return this;
    }

    public H5LogData param3() {
        current = 2;
        return this;
    }

    public H5LogData param4() {
        current = 3;
        return this;
    }

    /** Adds a pair to the parameter group chosen last (param1 when none was chosen). */
    public H5LogData add(String key, Object value) {
        params[current].put(key, value);
        return this;
    }

    public Map<String, Object> getParam(int index) {
        return params[index - 1];
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(String.valueOf(seedId));
        for (int i = 0; i < params.length; i++) {
            builder.append(" param").append(i + 1).append('=').append(params[i]);
        }
        return builder.toString();
    }

    /** Adds every pair of the map to the parameter group chosen last. */
    public H5LogData addMapParam(java.util.Map<String, ?> map) {
        if (map != null) {
            params[current].putAll(map);
        }
        return this;
    }

    /** Adds the page's common fields (app, version, url, page token) to the parameter group chosen last. */
    public H5LogData addUniteParam(com.alipay.mobile.h5container.api.H5PageData pageData) {
        if (pageData != null) {
            add("appId", pageData.getAppId());
            add("version", pageData.getAppVersion());
            add("url", pageData.getPageUrl());
            add("pageToken", pageData.getPageToken());
        }
        return this;
    }

    public Map<String, Object> getParam1Map() {
        return params[0];
    }

    public Map<String, Object> getParam2Map() {
        return params[1];
    }

    public Map<String, Object> getParam3Map() {
        return params[2];
    }

    public Map<String, Object> getParam4Map() {
        return params[3];
    }
}
