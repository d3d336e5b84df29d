/*
 * Adapts one bridge call to the ExtensionCallback that CNMiniBridgeExtension.invoke attaches.
 * onSuccess and the non-onMessage keep-alive path wrap data with getSuccessResponse, then hand it
 * to the callback's onSuccess, which wraps it again. onSuccessDirect goes to that same onSuccess
 * unwrapped, while onSuccessHx hands its string over as the complete response. Both failure forms
 * go to the matching onFail overload. For the onMessage method, keep-alive results become page
 * events instead of callback replies.
 */
package com.milavan.hybridenginesdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.pigeon.Message;

public class CNMiniContext extends ABSCNHbridContext {
    /**
     * Must be set before any hook runs, since no hook checks it for null.
     */
    private CNMiniBridgeExtension.ExtensionCallback extensionCallback;

    public CNMiniContext(Context mContext, String domain, String method, String oParams, String options, boolean isSync) {
        super(mContext, domain, method, oParams, options, isSync);
    }

    public void setExtensionCallback(CNMiniBridgeExtension.ExtensionCallback extensionCallback) {
        this.extensionCallback = extensionCallback;
    }

    @Override
    public void onSuccessAndKeepAlive(String data) {

        if (getMethod().equals("onMessage")) {
            // data must parse as a Message. Its name becomes the event name, and the event body is
            // the getSuccessResponse wrapping of the same data.
            Message message = JSON.parseObject(data, Message.class);

            JSONObject response = getSuccessResponse(data);
            extensionCallback.sendEvent(message.name, response);

        } else {
            JSONObject response = getSuccessResponse(data);
            extensionCallback.onSuccess(response.toJSONString());

        }

    }

    @Override
    public void onSuccess(String data) {
        JSONObject response = getSuccessResponse(data);
        extensionCallback.onSuccess(response.toJSONString());
    }

    @Override
    public void onSuccessHx(String data) {
        extensionCallback.onSuccessD(data);
    }

    @Override
    public void onSuccessDirect(String data) {
        extensionCallback.onSuccess(data);
    }

    @Override
    public void onFailAndKeepAlive(int errorCode, String errorMsg) {
        extensionCallback.onFail(errorCode,errorMsg);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        extensionCallback.onFail(errorCode,errorMsg);
    }

    @Override
    public void onFailHx(String errorNsg) {
        extensionCallback.onFail(errorNsg);
    }

    @Override
    public void onFailDirect(String errorMsg) {
        extensionCallback.onFail(errorMsg);
    }
}
