package com.alibaba.ariver.app.api.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's plugin params data of an app node; only the members its callers use. */
public class PluginParamModel {
    private JSONObject startupParams;

    /** The launch params of the plugins' private pages, by page path. */
    public JSONObject getStartupParams() {
        return startupParams;
    }

    public void setStartupParams(JSONObject startupParams) {
        this.startupParams = startupParams;
    }
}
