package com.alipay.mobile.jsengine;

import java.util.Map;

/** Stand-in for the JS engine's log record handed to its host: a seed id and four parameter groups. */
public class LogData {
    private final String seedId;
    private final Map<String, String>[] params;

    @SafeVarargs
    public LogData(String seedId, Map<String, String>... params) {
        this.seedId = seedId;
        this.params = params;
    }

    public String getSeedId() {
        return seedId;
    }

    private Map<String, String> param(int index) {
        return params != null && params.length > index ? params[index] : null;
    }

    public Map<String, String> getParam1Map() {
        return param(0);
    }

    public Map<String, String> getParam2Map() {
        return param(1);
    }

    public Map<String, String> getParam3Map() {
        return param(2);
    }

    public Map<String, String> getParam4Map() {
        return param(3);
    }
}
