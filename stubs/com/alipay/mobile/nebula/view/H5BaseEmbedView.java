package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Stand-in for the H5BaseEmbedView of the outside H5 container SDK: keeps the page and its context
 * weakly from onCreate; every other call does nothing until a subclass answers it.
 */
public abstract class H5BaseEmbedView implements IH5EmbedView {
    protected WeakReference<Context> mContext;
    protected WeakReference<H5Page> mH5Page;

    @Override
    public void onCreate(Context context, H5Page page) {
        mContext = new WeakReference<>(context);
        mH5Page = new WeakReference<>(page);
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    @Override
    public void onReceivedMessage(String action, JSONObject data, H5BridgeContext bridgeContext) {
    }

    @Override
    public void onReceivedRender(JSONObject params, H5BridgeContext bridgeContext) {
    }

    @Override
    public void onWebViewResume() {
    }

    @Override
    public void onWebViewPause() {
    }

    @Override
    public void onWebViewDestory() {
    }

    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewId, String type, Map<String, String> params) {
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type, Map<String, String> params,
            int visibility) {
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewId, String type, Map<String, String> params,
            String[] names, String[] values) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> callback) {
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceDestroyed(Surface surface) {
        return false;
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    @Override
    public void triggerPreSnapshot() {
    }
}
