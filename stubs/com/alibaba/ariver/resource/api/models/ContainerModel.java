package com.alibaba.ariver.resource.api.models;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's container info of an app: launch params and download type. */
public class ContainerModel {
    private JSONObject launchParams;
    private int downloadType;

    public JSONObject getLaunchParams() {
        return launchParams;
    }

    public void setLaunchParams(JSONObject launchParams) {
        this.launchParams = launchParams;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
