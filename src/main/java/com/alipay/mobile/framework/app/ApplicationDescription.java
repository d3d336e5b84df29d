package com.alipay.mobile.framework.app;

import com.alipay.mobile.framework.MicroDescription;

/**
 * Describes an app the framework can start: its app id, the engine that runs it ("H5App" and the
 * like) and, through the base description, the class that implements it.
 */
public class ApplicationDescription extends MicroDescription<ApplicationDescription> {
    private String appId;
    private String engineType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEngineType() {
        return engineType;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    @Override
    public String toString() {
        return "ApplicationDescription{appId=" + appId + ", engineType=" + engineType + ", className=" + getClassName() + "}";
    }
}
