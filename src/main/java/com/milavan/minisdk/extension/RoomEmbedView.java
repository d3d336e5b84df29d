/*
 * Registers as embed view type rtc-room and does nothing for every render, message, visibility,
 * pause, resume, attach and permission callback. Apart from getType, only getView produces output,
 * a fixed text view.
 */
package com.milavan.minisdk.extension;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.MiniConfig;

import java.util.Map;

public class RoomEmbedView extends BaseEmbedView {
    @Override
    public String getType() {
        return "rtc-room";
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, BridgeCallback bridgeCallback) {

    }

    @Override
    public void onReceivedMessage(String s, JSONObject jsonObject, BridgeCallback bridgeCallback) {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int i) {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public View getView(int width, int height, String viewId, String type, Map<String, String> map) {
        // The view is built from the application context held by MiniConfig rather than an
        // activity; width, height, viewId, type and the attribute map are ignored.
        TextView textView = new TextView(MiniConfig.getInstance().getApplication());
        textView.setText("Hello World!");
        return textView;
    }

    @Override
    public void onRequestPermissionResult(int i, String[] strings, int[] ints) {

    }

    @Override
    public Bitmap getSnapshot() {
        // No snapshot is provided, so callers receive null.
        return null;
    }
}
