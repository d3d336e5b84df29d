package com.alipay.mobile.nebulax.engine.webview.f;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;

/**
 * The page side of a web view render: it passes the web view's over-scroll (a pull past the top or
 * bottom) to the listener the page set.
 */
public class H5PageBridge {
    private final H5Page h5Page;
    private final boolean isOrelWebView;
    private H5OverScrollListener overScrollListener;

    public H5PageBridge(H5Page h5Page, boolean isOrelWebView) {
        this.h5Page = h5Page;
        this.isOrelWebView = isOrelWebView;
    }

    public void setH5OverScrollListener(H5OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    /** The web view was scrolled past its edge. */
    public void onOverScrolled(int deltaX, int deltaY, int scrollX, int scrollY) {
        H5OverScrollListener listener = overScrollListener;
        if (listener != null) {
            listener.onOverScrolled(deltaX, deltaY, scrollX, scrollY);
        }
    }
}
