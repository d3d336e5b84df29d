package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.framework.collection.ImmutableBundle;

/** Stand-in for the mini-app container's prepare context: the app being prepared and its start params. */
public class PrepareContext {
    private final String appId;
    private final Bundle startParams;
    private final ImmutableBundle originStartParams;
    private final Bundle sceneParams = new Bundle();
    private final PrepareData prepareData = new PrepareData();
    private AppModel appModel;

    /** Where to go instead when the app cannot be prepared (a URL or a native page). */
    public String degradeUrl;
    public UpdateMode updateMode = UpdateMode.SYNC_TRY;

    public PrepareContext(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.originStartParams = ImmutableBundle.from(new Bundle(this.startParams));
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setupAppInfo(AppModel appModel) {
        this.appModel = appModel;
    }

    /** The start params as the app was started with, before any step changed them. */
    public ImmutableBundle getOriginStartParams() {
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

    /** The app's type name (one of AppType's), once known. */
    public String appType;
    /** Whether the app runs from an installed older package in place of the one it asked for. */
    public boolean hasDegradePkg;
    private EntryInfo entryInfo;

    /** The name, icon and offline flag shown while the app loads. */
    public EntryInfo getEntryInfo() {
        return entryInfo;
    }

    public void setEntryInfo(EntryInfo entryInfo) {
        this.entryInfo = entryInfo;
    }

    /** The token of this start of the app, as the starter put it in the scene params (0 when none). */
    public long getStartToken() {
        return sceneParams.getLong("startToken");
    }

    /** Whether the launcher handed the app info along with the start; no launcher here does. */
    public boolean isOriginHasAppInfo() {
        return false;
    }
}
