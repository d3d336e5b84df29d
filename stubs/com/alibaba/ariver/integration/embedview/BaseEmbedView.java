package com.alibaba.ariver.integration.embedview;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Stand-in for the mini-app container's base of a native view embedded in a page. The page
 * renderer is a host not in this build; it would call these hooks.
 */
public abstract class BaseEmbedView implements IEmbedView {
    protected Page mOuterPage;

    public Page getOuterPage() {
        return mOuterPage;
    }

    public void onCreate(Map<String, String> params) {
    }

    public void onDestroy() {
    }

    public void onParamChanged(String[] changedKeys, String[] changedValues) {
    }

    public abstract String getType();

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract void onReceivedMessage(String action, JSONObject param, BridgeCallback callback);

    public abstract void onReceivedRender(JSONObject param, BridgeCallback callback);

    public abstract void onEmbedViewVisibilityChanged(int visibility);

    public abstract void onWebViewResume();

    public abstract void onWebViewPause();

    public abstract void onAttachedToWebView();

    public abstract void onDetachedToWebView();

    public abstract void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    /** The id the page gave this view; set by the renderer that embeds it. */
    protected String mViewId;

    public String getViewId() {
        return mViewId;
    }

    /** The embedding surface is ready; views that draw on a surface take it over. */
    public void onSurfaceAvailable(android.view.Surface surface, int width, int height,
                                   android.webkit.ValueCallback<Integer> callback) {
    }

    public void onSurfaceSizeChanged(android.view.Surface surface, int width, int height) {
    }

    /** True when the view released the surface itself. */
    public boolean onSurfaceDestroyed(android.view.Surface surface) {
        return false;
    }

    /** Prepares the view's snapshot before the page is captured. */
    public void triggerPreSnapshot() {
    }
}
