package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

/** Stand-in for the mini-app container's prepare context: the app being prepared and its start params. */
public class PrepareContext {
    private final String appId;
    private final Bundle startParams;
    private final Bundle originStartParams;
    private final Bundle sceneParams = new Bundle();
    private final PrepareData prepareData = new PrepareData();
    private AppModel appModel;

    /** Where to go instead when the app cannot be prepared (a URL or a native page). */
    public String degradeUrl;
    public UpdateMode updateMode = UpdateMode.SYNC_TRY;

    public PrepareContext(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.originStartParams = new Bundle(this.startParams);
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setupAppInfo(AppModel appModel) {
        this.appModel = appModel;
    }

    /** The start params as the app was started with, before any step changed them. */
    public Bundle getOriginStartParams() {
        return originStartParams;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public PrepareData getPrepareData() {
        return prepareData;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }
}
