package com.alipay.mobile.nebulax.integration.base.legacy;

import android.webkit.WebResourceResponse;

import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;

/** Stand-in for the container integration's legacy content provider of an app's session; the app's package content is the resource layer's (a host), so nothing is served. */
public class H5ContentProviderLegacy implements H5ContentProvider {
    private final App app;

    public H5ContentProviderLegacy(App app) {
        this.app = app;
    }

    @Override
    public WebResourceResponse getContent(String url) {
        return null;
    }
}
