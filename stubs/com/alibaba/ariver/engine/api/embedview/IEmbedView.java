package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;

/** Stand-in for the mini-app engine's native view embedded in a page. */
public interface IEmbedView {
    Bitmap getSnapshot();

    /** The native view to embed, of the size the page asked for. */
    android.view.View getView(int width, int height, String viewId, String type, java.util.Map<String, String> params);

    void onAttachedToWebView();

    void onDetachedToWebView();

    void onDestroy();

    void onParamChanged(String[] changedKeys, String[] changedValues);

    void onEmbedViewVisibilityChanged(int visibility);

    void onSurfaceAvailable(android.view.Surface surface, int width, int height, android.webkit.ValueCallback<Integer> callback);

    void onSurfaceSizeChanged(android.view.Surface surface, int width, int height);

    /** True when the view released the surface itself. */
    boolean onSurfaceDestroyed(android.view.Surface surface);
}
