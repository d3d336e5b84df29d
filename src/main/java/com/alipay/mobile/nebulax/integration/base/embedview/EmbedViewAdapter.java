/*
 * Adapts an IH5EmbedView to the BaseEmbedView contract used by the engine. Lifecycle, bridge,
 * surface, snapshot and permission callbacks are forwarded to the wrapped view. getView caches the
 * position and params it receives. Attach, detach, visibility, snapshot, destroy and param-change
 * calls then pass those cached values, so they reflect the latest getView call. Bridge callbacks
 * are wrapped in anonymous H5BaseBridgeContext objects that turn sendBack messages into
 * BridgeResponse objects for the engine.
 */
package com.alipay.mobile.nebulax.integration.base.embedview;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformance;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.view.IH5EmbedView;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EmbedViewAdapter extends BaseEmbedView implements IEmbedPerformance {
    /**
     * Embed types that, after their first render, receive getSpecialRestoreView on later getView
     * calls instead of a fresh view.
     */
    private static final Set<String> SPECIAL_RESTORE_TYPES = new HashSet<>();

    static {
        SPECIAL_RESTORE_TYPES.add("map");
        SPECIAL_RESTORE_TYPES.add("input");
    }

    private IH5EmbedView embedView;
    private String embedType;

    /**
     * These stay 0, 0 and null until the first getView call. Lifecycle callbacks that arrive
     * earlier pass those defaults to the wrapped view.
     */
    private int viewX;
    private int viewY;
    private Map<String, String> embedParams;

    /**
     * Flips to true on the first getView and is never reset, so the restore path applies for the
     * rest of this adapter's life.
     */
    private boolean hasRendered = false;

    public EmbedViewAdapter(String embedType, IH5EmbedView embedView) {
        this.embedType = embedType;
        this.embedView = embedView;
    }

    @Override
    public final void onCreate(Map<String, String> embedParams) {
        super.onCreate(embedParams);
        // The outer page is cast to H5Page without a check, so this adapter needs a page of that
        // type.
        embedView.onCreate(getOuterPage().getPageContext().getActivity(), (H5Page)getOuterPage());
    }

    @Override
    public final String getType() {
        return embedType;
    }

    @Override
    public final View getView(int viewLeft, int viewTop, String viewId, String name,
                        Map<String, String> params) {
        this.viewX = viewLeft;
        this.viewY = viewTop;
        this.embedParams = params;

        // For example, the first getView for "map" calls getView and sets hasRendered. A second
        // getView for "map" calls getSpecialRestoreView. For a type outside the set, every call
        // goes to getView.
        if (hasRendered && SPECIAL_RESTORE_TYPES.contains(getType())) {
            return embedView.getSpecialRestoreView(viewLeft, viewTop, viewId, name, params);
        } else {
            hasRendered = true;
            return embedView.getView(viewLeft, viewTop, viewId, name, params);
        }
    }

    @Override
    public final void onReceivedMessage(String action, JSONObject param, final BridgeCallback callback) {
        // Each sendBack wraps the message in a BridgeResponse for the engine callback and reports
        // true. The remoteDebug flag is not used.
        embedView.onReceivedMessage(action, param, new H5BaseBridgeContext() {

            @Override
            public boolean sendBack(JSONObject msg, boolean remoteDebug) {
                callback.sendBridgeResponse(new BridgeResponse(msg));
                return true;
            }
        });
    }

    @Override
    public final void onReceivedRender(JSONObject param, final BridgeCallback callback) {
        embedView.onReceivedRender(param, new H5BaseBridgeContext() {
            @Override
            public void sendToWeb(String s, JSONObject jsonObject, H5CallBack h5CallBack) {
                // After the page has exited, the outer page can be null, and the message is
                // dropped with a warning. The H5CallBack argument is not used, and a null callback
                // is passed on to the render.
                if (EmbedViewAdapter.this.mOuterPage == null) {
                    RVLogger.w("NebulaX.AriverInt:NXEmbedViewAdapter", "sendToWeb but already exited!");
                    return;
                }
                EngineUtils.sendToRender(EmbedViewAdapter.this.mOuterPage.getRender(), s, jsonObject, null);
            }

            @Override
            public boolean sendBack(JSONObject msg, boolean remoteDebug) {
                callback.sendBridgeResponse(new BridgeResponse(msg));
                return true;
            }
        });
    }

    @Override
    public final void onWebViewResume() {
        embedView.onWebViewResume();
    }

    @Override
    public final void onWebViewPause() {
        embedView.onWebViewPause();
    }

    @Override
    public final void onAttachedToWebView() {
        embedView.onEmbedViewAttachedToWebView(viewX, viewY, getViewId(), getType(), embedParams);
    }

    @Override
    public final void onDetachedToWebView() {
        embedView.onEmbedViewDetachedFromWebView(viewX, viewY, getViewId(), getType(), embedParams);
    }

    @Override
    public final void onDestroy() {
        // The wrapped view is told of its own destroy and then of the webview destroy, both before
        // the base class tears down.
        embedView.onEmbedViewDestory(viewX, viewY, getViewId(), getType(), embedParams);
        embedView.onWebViewDestory();
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionResult(int requestCode, String[] permissions,
                                                int[] grantResults) {
        embedView.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onEmbedViewVisibilityChanged(int visibility) {
        embedView.onEmbedViewVisibilityChanged(viewX, viewY, getViewId(), getType(), embedParams,
            visibility);
    }

    @Override
    public final void onSurfaceAvailable(Surface surface, int width, int height,
                                         ValueCallback<Integer> callback) {
        embedView.onSurfaceAvailable(surface, width, height, callback);
    }

    @Override
    public final void onSurfaceSizeChanged(Surface surface, int width, int height) {
        embedView.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public final boolean onSurfaceDestroyed(Surface surface) {
        return embedView.onSurfaceDestroyed(surface);
    }

    @Override
    public final Bitmap getSnapshot() {
        return embedView.getSnapshot(viewX, viewY, getViewId(), getType(), embedParams);
    }

    @Override
    public final void triggerPreSnapshot() {
        embedView.triggerPreSnapshot();
    }

    @Override
    public final void onParamChanged(String[] changedKeys, String[] changedValues) {
        super.onParamChanged(changedKeys, changedValues);
        // The base class handles the change first. The wrapped view then gets the changed keys and
        // values as parallel arrays, plus the cached embedParams from the last getView, which this
        // method does not update.
        embedView.onEmbedViewParamChanged(viewX, viewY, getViewId(), getType(), embedParams,
            changedKeys, changedValues);
    }

    @Override
    public void setPerformanceReporter(IEmbedPerformanceReporter reporter) {
        // When the wrapped view does not implement IEmbedPerformance, the reporter is dropped and
        // nothing is recorded.
        if (embedView instanceof IEmbedPerformance) {
            ((IEmbedPerformance) embedView).setPerformanceReporter(reporter);
        }
    }
}
