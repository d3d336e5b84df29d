/*
 * Pairs a WindVane UC web view with a readiness flag that VConsoleHelper checks before firing
 * events to it.
 */
package com.android.hxcontainer.vconsole;

import android.taobao.windvane.extra.uc.WVUCWebView;

public class VConsoleWebviewWrapper {
    private WVUCWebView wvWebView;
    /**
     * Starts false, so events stay queued until some caller sets it to true.
     */
    private boolean isReady = false;

    public VConsoleWebviewWrapper(WVUCWebView view) {
        this.wvWebView = view;
    }

    public WVUCWebView getWvWebView() {
        return wvWebView;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }
}
