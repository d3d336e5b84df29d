/*
 * Builds the UC-side embed view for a page element in one of two ways and wires the UC container's
 * events to a handler. The NX path asks an Ariver embed view manager to create a view by element
 * id and type, forwards lifecycle, parameter, visibility and, for canvas, surface events to it,
 * and wraps it in NXUCEmbededViewWrapper. The legacy path forwards the same events, with the
 * config's size, id, type and params, to an APWebViewListener and wraps the listener's view in
 * UCEmbededViewWrapper. Both paths return null if any step throws.
 */
package com.alipay.mobile.nebulauc.view;

import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.util.Map;

public class EmbedViewUtils {

    private static final String TAG = "EmbedViewUtils";

    /**
     * Returns null at once without a manager; otherwise it registers all container listeners first
     * and asks the Ariver view for its View last.
     */
    public static IEmbedView getIEmbedViewForNX(IEmbedViewManager ariverEmbedViewManager, EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
        if (ariverEmbedViewManager == null) {
            return null;
        }
        try {
            // Final local captured by the anonymous listeners, used only for logging the config.
            final EmbedViewConfig tmpConfig = embedViewConfig;
            // The element id is the params' "id" entry, or the numeric embed view id for the two
            // component types handled in getElementId.
            String elementId = EmbedViewUtils.getElementId(String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mObjectParam);
            String type = embedViewConfig.mObjectParam.get("type");
            final com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView = ariverEmbedViewManager.createView(elementId, type);
            // Only canvas elements receive the container's surface callbacks, relayed through
            // MySurfaceListener.
            if ("canvas".equals(type) && ariverView != null) {
                iEmbedViewContainer.setSurfaceListener(new MySurfaceListener(ariverView));
            }

            // Each callback logs the config and relays to the Ariver view; the null checks make
            // the callbacks do nothing when createView returned no view.
            iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {

                @Override
                public void onAttachedToWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onAttachedToWebView();
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onDetachedToWebView();
                    }
                }

                @Override
                public void onDestroy() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onDestroy();
                    }
                }
            });

            iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                @Override
                public void onParamChanged(String[] paramName, String[] paramValue) {
                    H5Log.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                    if (ariverView != null) {
                        ariverView.onParamChanged(paramName, paramValue);
                    }
                }
            });

            // The container's reason code is passed through unchanged.
            iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {

                @Override
                public void onVisibilityChanged(int reason) {
                    H5Log.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + reason);
                    if (ariverView != null) {
                        ariverView.onEmbedViewVisibilityChanged(reason);
                    }
                }
            });

            H5Log.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
            // The wrapper keeps the Ariver view so that snapshot requests can be answered by it
            // later.
            View view = ariverView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight, elementId, embedViewConfig.mType, embedViewConfig.mObjectParam);
            return new NXUCEmbededViewWrapper(view, ariverView, embedViewConfig);
        } catch (Throwable e) {
            H5Log.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", e);
            return null;
        }
    }

    /**
     * Example: params {type: "TINY_COMPONENT", id: "map1"} with embed view id 7 give "7"; params
     * {type: "video", id: "v1"} give "v1". With any other type and no "id" entry the result is
     * null.
     */
    private static String getElementId(String elementID, Map<String, String> embedViewConfig) {
        String componentName = embedViewConfig.get("type");
        String elementId = embedViewConfig.get("id");
        if (TextUtils.equals("TINY_COMPONENT", componentName) || TextUtils.equals("newembedbase", componentName)) {
            elementId = elementID;
        }
        return elementId;
    }

    /**
     * Unlike the NX path, a null listener is allowed here: events are then dropped and the wrapper
     * is built around a null view. Each event passes the embed view id as a string along with the
     * original width, height, type and params.
     */
    public static IEmbedView getIEmbedViewForLegacy(APWebViewListener apWebViewListener, EmbedViewConfig embedViewConfig, IEmbedViewContainer iEmbedViewContainer) {
        try {
            final EmbedViewConfig tmpConfig = embedViewConfig;
            iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {

                @Override
                public void onAttachedToWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewAttachedToWebView(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewDetachedFromWebView(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                    }
                }

                @Override
                public void onDestroy() {
                    H5Log.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewDestory(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam);
                    }
                }
            });

            iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                @Override
                public void onParamChanged(String[] paramName, String[] paramValue) {
                    H5Log.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                    if (apWebViewListener != null) {
                        // Changed names and values arrive as parallel arrays and go out together
                        // with the config's params, which this code does not update.
                        apWebViewListener.onEmbedViewParamChanged(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, paramName, paramValue);
                    }
                }
            });

            iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {

                @Override
                public void onVisibilityChanged(int reason) {
                    H5Log.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + reason);
                    if (apWebViewListener != null) {
                        apWebViewListener.onEmbedViewVisibilityChanged(tmpConfig.mWidth, tmpConfig.mHeight, String.valueOf(tmpConfig.mEmbedViewID), tmpConfig.mType, tmpConfig.mObjectParam, reason);
                    }
                }
            });

            H5Log.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
            View view = null;
            if (apWebViewListener != null) {
                view = apWebViewListener.getEmbedView(embedViewConfig.mWidth, embedViewConfig.mHeight, String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mType, embedViewConfig.mObjectParam);
            }
            // The wrapper keeps the listener and config alongside the view.
            return new UCEmbededViewWrapper(view, apWebViewListener, embedViewConfig);
        } catch (Throwable e) {
            H5Log.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", e);
            return null;
        }
    }

    /**
     * Relays the container's surface lifecycle to an Ariver view and is attached only for canvas
     * elements; the boolean returned from onSurfaceDestroyed is the Ariver view's own answer.
     */
    private static class MySurfaceListener implements IEmbedViewContainer.SurfaceListener {
        private final com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverView;

        public MySurfaceListener(com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView) {
            this.mAriverView = ariverView;
        }

        @Override
        public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> result) {
            mAriverView.onSurfaceAvailable(surface, width, height, result);
        }

        @Override
        public void onSurfaceSizeChanged(Surface surface, int width, int height) {
            mAriverView.onSurfaceSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceDestroyed(Surface surface) {
            return mAriverView.onSurfaceDestroyed(surface);
        }
    }

}
