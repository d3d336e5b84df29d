package com.alipay.mobile.common.logging.api.monitor;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the logging SDK's performance record: a sub type, three params and extra params (uploaded by the log host). */
public class Performance {
    private String subType;
    private String param1;
    private String param2;
    private String param3;
    private final Map<String, String> extParams = new HashMap<>();

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    public Map<String, String> getExtPramas() {
        return extParams;
    }

    @Override
    public String toString() {
        return "Performance{" + subType + ", " + param1 + ", " + param2 + ", " + param3 + ", " + extParams + "}";
    }
}
