package com.antfin.cube.cubecore.api;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the native cube render engine's page view (drawn by the native library, not in this build). */
public class CKView extends FrameLayout {
    public CKView(Context context) {
        super(context);
    }

    /** The engine app instance the view belongs to; the native engine sets it, so none here. */
    public String getAppInstanceId() {
        return null;
    }

    /** Hands a message to the page's script; without the native engine nothing runs (null). */
    public com.alibaba.fastjson.JSONObject callJsBridge(String action, com.alibaba.fastjson.JSONObject params) {
        return null;
    }

    private CKScrollListener scrollListener;
    private String pageInstanceId;

    /** Life-cycle calls of the page; the native engine is not here, so they only keep the page's id. */
    public void onCreate() {
        pageInstanceId = "CK_PAGE_" + System.identityHashCode(this);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        scrollListener = null;
    }

    /** The id of the page the view shows, set once it is created. */
    public String getPageInstanceId() {
        return pageInstanceId;
    }

    /** How far the page is scrolled down. */
    public int getScrollDistance() {
        return getScrollY();
    }

    public void setScrollListener(CKScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l - oldl, t - oldt, l, t);
        }
    }

    /** Told when the page scrolls: by how much, and to where. */
    public interface CKScrollListener {
        void onScroll(int dx, int dy, int scrollX, int scrollY);
    }
}
