package com.alipay.mobile.network.ccdn.api;

/** Stand-in for the client CDN (CCDN) SDK's description of a mini-app: id, version and entry url. */
public class TinyAppInfo {
    private final String appId;
    private final String version;
    private String entryUrl;

    public TinyAppInfo(String appId, String version) {
        this.appId = appId;
        this.version = version;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }
}
