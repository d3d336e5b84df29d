package com.alipay.mobile.inside.dbdao;

/** Stand-in for the inside SDK's record of a recently launched app: its id, name, icon, time, show type and launch width. */
public class AromeRecentAppModel {
    private String appId;
    private String appName;
    private String iconUrl;
    private long updateTime;
    private int showType;
    private int launchWidth;

    public AromeRecentAppModel() {
    }

    public AromeRecentAppModel(String appId, int showType, int launchWidth) {
        this.appId = appId;
        this.showType = showType;
        this.launchWidth = launchWidth;
    }

    public int getShowType() {
        return showType;
    }

    public int getLaunchWidth() {
        return launchWidth;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setLaunchWidth(int launchWidth) {
        this.launchWidth = launchWidth;
    }
}
