package com.alipay.mobile.nebulax.integration.base.legacy;

import android.webkit.WebChromeClient;

import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;

/** Stand-in for the container integration's legacy chrome client of a page: it keeps the callback of a full-screen custom view while one shows. */
public class H5WebChromeClientAdapter {
    public WebChromeClient.CustomViewCallback mCustomViewCallback;
    private BaseNebulaRender render;

    public void bindTarget(BaseNebulaRender render) {
        this.render = render;
    }
}
