package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.Map;

/** Stand-in for the IH5EmbedView of the outside H5 container SDK: a native view a page embeds, with the calls the page's web view makes on it. */
public interface IH5EmbedView {
    void onCreate(Context context, H5Page page);

    View getView(int width, int height, String viewId, String type, Map<String, String> params);

    View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params);

    void onReceivedMessage(String action, JSONObject data, H5BridgeContext bridgeContext);

    void onReceivedRender(JSONObject params, H5BridgeContext bridgeContext);

    void onWebViewResume();

    void onWebViewPause();

    void onWebViewDestory();

    void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params);

    void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params,
            int visibility);

    void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
            String[] names, String[] values);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> callback);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params);

    void triggerPreSnapshot();
}
