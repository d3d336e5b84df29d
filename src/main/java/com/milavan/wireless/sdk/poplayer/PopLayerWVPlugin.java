package com.milavan.wireless.sdk.poplayer;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The "WVPopLayer" bridge object of a popup web page: the page shows or closes the popup that
 * holds it.
 */
public class PopLayerWVPlugin extends WVApiPlugin {

    private final CNPoplayerWebView mPopLayerView;

    public PopLayerWVPlugin(CNPoplayerWebView popLayerView) {
        mPopLayerView = popLayerView;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("display".equals(action)) {
            mPopLayerView.displayMe();
        } else if ("close".equals(action)) {
            mPopLayerView.close();
        } else {
            return false;
        }
        if (callback != null) {
            callback.success();
        }
        return true;
    }
}
