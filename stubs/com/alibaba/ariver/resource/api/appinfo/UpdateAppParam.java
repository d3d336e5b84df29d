package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;

import android.os.Bundle;

import java.util.Map;

/** Stand-in for the mini-app container's app-info update request (one app or a map of id to version). */
public class UpdateAppParam {
    private final String appId;
    private final String version;
    private boolean force;
    private UpdateMode updateMode;
    private AppInfoScene queryScene;
    private Map<String, String> requestApps;
    private Bundle extras;

    public UpdateAppParam(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setUpdateMode(UpdateMode updateMode) {
        this.updateMode = updateMode;
    }

    public void setQueryScene(AppInfoScene queryScene) {
        this.queryScene = queryScene;
    }

    public void setRequestApps(Map<String, String> requestApps) {
        this.requestApps = requestApps;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
