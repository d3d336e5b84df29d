package com.alipay.mobile.nebula.webview;

import android.view.View;

import java.util.Map;

/** Stand-in for the H5 container's page listener of the views embedded in its web view (by the embed view's id); only the members its callers use. */
public interface APWebViewListener {
    View getEmbedView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
                                 String[] paramName, String[] paramValue);

    void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params, int reason);
}
