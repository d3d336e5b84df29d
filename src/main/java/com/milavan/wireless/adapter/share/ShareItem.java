package com.milavan.wireless.adapter.share;

/**
 * What the share menu shows for one target: its name, its icon and, for chat apps, the app id
 * registered with that app.
 */
public class ShareItem {
    private final String name;
    private final int availabeResourceId;
    private final String appId;

    public ShareItem(String name, int availabeResourceId, String appId) {
        this.name = name;
        this.availabeResourceId = availabeResourceId;
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public int getAvailabeResourceId() {
        return availabeResourceId;
    }

    public String getAppId() {
        return appId;
    }
}
