package com.milavan.sdk.user.push;

import java.util.Map;

/**
 * Holds the page a notification click or the splash asked for until the home screen is up and
 * opens it (then clears it).
 */
public class PushDataCache {
    private static final PushDataCache INSTANCE = new PushDataCache();

    private volatile String url;
    private volatile Map<String, Object> params;

    public static PushDataCache getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
