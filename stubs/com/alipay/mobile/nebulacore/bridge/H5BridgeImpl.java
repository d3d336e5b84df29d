package com.alipay.mobile.nebulacore.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.web.H5WebView;

/**
 * Stand-in for the H5 container's bridge between a page's web view and its native side: calls
 * from the page go to the page node's plug-ins; calls to the page need the web view (a host), so
 * they are dropped.
 */
public class H5BridgeImpl implements H5Bridge {
    private final H5WebView webView;
    private final H5CoreNode page;

    public H5BridgeImpl(H5WebView webView, H5CoreNode page) {
        this.webView = webView;
        this.page = page;
    }

    @Override
    public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
    }

    @Override
    public void sendToNative(H5Event event, H5BridgeContext context) {
        if (page != null) {
            page.handleEvent(event, context);
        }
    }
}
