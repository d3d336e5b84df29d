/*
 * Adapts the platform BaseEmbedView to a smaller abstract contract for subclasses. The type and
 * the view are taken from getCNType and getCNView. Incoming messages and render requests go to
 * onCNReceivedMessage and onCNReceivedRender, with the platform callback wrapped in the local
 * BridgeCallback interface. Lifecycle, visibility and permission hooks are empty, so a subclass
 * overrides only the ones it needs.
 */
package com.milavan.minisdk.temp;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * @desc 菜鸟标准EmbedView基类
 */
public abstract class CNBaseEmbedView extends BaseEmbedView {

    public abstract String getCNType();

    @Override
    public String getType() {
        return getCNType();
    }

    /**
     * Returns null, so no snapshot image is offered unless a subclass overrides this.
     */
    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    /**
     * 设置View
     * @param viewId
     * @param nodeId
     * @param url
     * @param params
     * @param styles
     * @return
     */
    public abstract View getCNView(int viewId, int nodeId, String url, String params, Map<String, String> styles);

    /**
     * Passes every argument through unchanged; the subclass decides how viewId, nodeId, url,
     * params and styles shape the returned view.
     */
    @Override
    public View getView(int viewId, int nodeId, String url, String params, Map<String, String> styles) {
        return getCNView(viewId, nodeId, url, params, styles);
    }

    /**
     * Left empty, like the other hooks below, so subclasses that ignore visibility, pause, resume,
     * attach, detach or permission results need no code.
     */
    @Override
    public void onEmbedViewVisibilityChanged(int i) {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Wraps the platform callback so subclasses depend only on the local BridgeCallback type. Each
     * of the three wrapper methods forwards its arguments unchanged to the matching platform
     * method, including the keepCallback flag.
     */
    @Override
    public void onReceivedMessage(String msg, JSONObject param, final com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
        final BridgeCallback bridgeCallback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject jsObject, boolean keepCallback) {
                callback.sendJSONResponse(jsObject,keepCallback);
            }

            @Override
            public void sendJSONResponse(JSONObject jsObject) {
                callback.sendJSONResponse(jsObject);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                callback.sendBridgeResponse(response);
            }
        };
        onCNReceivedMessage(msg,param,bridgeCallback);
    }

    /**
     * 接收前端消息
     * @param msg
     * @param param
     * @param callback
     */
    public abstract void onCNReceivedMessage(String msg, JSONObject param, BridgeCallback callback);

    /**
     * Same wrapping as for messages: render replies reach the platform callback unchanged through
     * the local interface.
     */
    @Override
    public void onReceivedRender(JSONObject jsObject, final com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback callback) {
            final BridgeCallback bridgeCallback = new BridgeCallback() {
                @Override
                public void sendJSONResponse(JSONObject jsObject, boolean keepCallback) {
                    callback.sendJSONResponse(jsObject,keepCallback);
                }

                @Override
                public void sendJSONResponse(JSONObject jsObject) {
                    callback.sendJSONResponse(jsObject);
                }

                @Override
                public void sendBridgeResponse(BridgeResponse response) {
                    callback.sendBridgeResponse(response);
                }
            };
            onCNReceivedRender(jsObject,bridgeCallback);
    }

    /**
     * 接收渲染消息
     * @param jsObject
     * @param callBack
     */
    public abstract void onCNReceivedRender(JSONObject jsObject,BridgeCallback callBack);


}
