package com.alipay.mobile.inside.dbdao;

/** Stand-in for the inside SDK's record of a recently launched app: its show type and launch width. */
public class AromeRecentAppModel {
    private String appId;
    private int showType;
    private int launchWidth;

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
}
