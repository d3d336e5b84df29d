/*
 * Carries the settings handed to DiagnoseSDK.init, which forwards them to DiagnoseServiceSupport:
 * one appkey each for daily, pre and online, plus an EnvEnum value.
 */
package com.milavan.wireless.divine.sdk;

/**
 * 配置参数
 */
public class DiagnoseConfig {
    private String appkeyDialy;
    private String appkeyPre;
    private String appkeyOnline;
    /**
     * All fields stay null until their setter is called.
     */
    private EnvEnum env;

    public String getAppkeyDialy() {
        return appkeyDialy;
    }

    public void setAppkeyDialy(String appkeyDialy) {
        this.appkeyDialy = appkeyDialy;
    }

    public String getAppkeyPre() {
        return appkeyPre;
    }

    public void setAppkeyPre(String appkeyPre) {
        this.appkeyPre = appkeyPre;
    }

    public String getAppkeyOnline() {
        return appkeyOnline;
    }

    public void setAppkeyOnline(String appkeyOnline) {
        this.appkeyOnline = appkeyOnline;
    }

    public EnvEnum getEnv() {
        return env;
    }

    public void setEnv(EnvEnum env) {
        this.env = env;
    }
}
