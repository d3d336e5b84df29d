package com.alipay.mobile.nebulax.engine.api.proxy.image;

import java.util.Map;

/** Stand-in for the mini-app container's image load request: url, app, target size and extras. */
public class NXImageLoadParams {
    public final String url;
    public final String appId;
    public final int width;
    public final int height;
    public final Map<String, Object> extras;

    public NXImageLoadParams(String url, String appId, int width, int height, Map<String, Object> extras) {
        this.url = url;
        this.appId = appId;
        this.width = width;
        this.height = height;
        this.extras = extras;
    }
}
