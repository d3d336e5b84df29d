package com.uc.webview.export.extension;

import android.view.Surface;
import android.webkit.ValueCallback;

/** Stand-in for the third-party web kernel's holder of an embedded view: it tells the listeners of the view's life, params, visibility and drawing surface. */
public interface IEmbedViewContainer {
    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnParamChangedListener(OnParamChangedListener listener);

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);

    void setSurfaceListener(SurfaceListener listener);

    interface OnStateChangedListener {
        void onAttachedToWebView();

        void onDetachedFromWebView();

        void onDestroy();
    }

    interface OnParamChangedListener {
        void onParamChanged(String[] paramName, String[] paramValue);
    }

    interface OnVisibilityChangedListener {
        void onVisibilityChanged(int reason);
    }

    interface SurfaceListener {
        void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> result);

        void onSurfaceSizeChanged(Surface surface, int width, int height);

        boolean onSurfaceDestroyed(Surface surface);
    }
}
