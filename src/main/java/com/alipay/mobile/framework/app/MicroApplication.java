package com.alipay.mobile.framework.app;

import android.os.Bundle;

/**
 * An app running inside the client, known by its app id, with the scene params it was started with.
 */
public abstract class MicroApplication {
    private String appId;
    private Bundle sceneParams;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }
}
