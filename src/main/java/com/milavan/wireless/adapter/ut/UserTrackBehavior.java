package com.milavan.wireless.adapter.ut;

import java.util.Map;

/**
 * One tracked event: the view it happened on, up to three arguments and extra key-values.
 */
public class UserTrackBehavior {
    private String viewId;
    private String param1;
    private String param2;
    private String param3;
    private Map<String, String> extraParams;

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
