package com.alipay.mobile.nebulax.engine.webview.adapter;

import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebulacore.web.ResourceInfo;
import com.alipay.mobile.nebulax.engine.webview.f.NXWebViewClient;

import java.util.Map;

/** The web view client of a render as the page engine's adapter sees it: the page's requests by URL. */
public class NXWebViewListener implements NXH5WebViewClientAdapter {
    private final NXWebViewClient webViewClient;

    public NXWebViewListener(NXWebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public Map<String, ResourceInfo> getRequestMap() {
        return webViewClient.getRequestMap();
    }
}
