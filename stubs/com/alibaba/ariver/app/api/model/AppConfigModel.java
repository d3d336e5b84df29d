package com.alibaba.ariver.app.api.model;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's app config (app.json) data of an app node; only the members its callers use. */
public class AppConfigModel {
    private JSONObject pageLaunchParams;

    /** The launch params of the pages, by page path. */
    public JSONObject getPageLaunchParams() {
        return pageLaunchParams;
    }

    public void setPageLaunchParams(JSONObject pageLaunchParams) {
        this.pageLaunchParams = pageLaunchParams;
    }

    private String useDynamicPlugins;

    /** "true" when the app loads its plug-ins while running, each in its own context. */
    public String getUseDynamicPlugins() {
        return useDynamicPlugins;
    }
}
