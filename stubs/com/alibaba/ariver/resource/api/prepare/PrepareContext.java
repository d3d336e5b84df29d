package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

/** Stand-in for the mini-app container's prepare context: the app being prepared and its start params. */
public class PrepareContext {
    private final String appId;
    private final Bundle startParams;

    public PrepareContext(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams == null ? new Bundle() : startParams;
    }

    public String getAppId() {
        return appId;
    }

    public Bundle getStartParams() {
        return startParams;
    }
}
