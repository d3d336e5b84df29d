/*
 * Serializable value object carrying contact phone details, a version, an environment name and an
 * app key. The only constructor takes all five, and the getters and setters have no checks, so any
 * field may be null.
 */
package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

public class CNConfigInfo implements Serializable {
    private String phoneTitle;
    private String phoneNo;
    private String version;
    private String env;
    private String appKey;

    /**
     * All five parameters are Strings, so swapped arguments still compile.
     */
    public CNConfigInfo(String phoneTitle, String phoneNo, String version, String env, String appKey) {
        this.phoneTitle = phoneTitle;
        this.phoneNo = phoneNo;
        this.version = version;
        this.env = env;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getPhoneTitle() {
        return phoneTitle;
    }

    public void setPhoneTitle(String phoneTitle) {
        this.phoneTitle = phoneTitle;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
