/*
 * Adapts one bridge call to a Weex JSCallback. Each success and failure hook forwards its result
 * to the callback given through setJSCallback, and does nothing while that is null. The plain
 * hooks pass the base class's response as an object rather than a string. The Hx and Direct hooks
 * pass the caller's string as is. Only onSuccessAndKeepAlive uses invokeAndKeepAlive; every other
 * hook uses invoke.
 */
package com.milavan.hybridenginesdk;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

public class CNHWeexContext extends ABSCNHbridContext {
    /**
     * Null until setJSCallback runs.
     */
    private JSCallback mJSCallback;

    public CNHWeexContext(Context mContext, String domain, String method, String oParams,
                          String options, boolean isSync) {
        super(mContext, domain, method, oParams, options, isSync);
    }

    public void setJSCallback(JSCallback callback) {
        this.mJSCallback = callback;
    }


    @Override
    public void onSuccessAndKeepAlive(String data) {
        if (mJSCallback != null) {
            // invokeAndKeepAlive keeps the Weex callback usable for later results, where invoke is
            // meant for a single reply.
            mJSCallback.invokeAndKeepAlive(getSuccessResponse(data));
        }
    }

    @Override
    public void onSuccess(String data) {
        if (mJSCallback != null) {
            mJSCallback.invoke(getSuccessResponse(data));
        }
    }

    @Override
    public void onSuccessHx(String data) {
        if (mJSCallback != null) {
            mJSCallback.invoke(data);
        }
    }

    @Override
    public void onSuccessDirect(String data) {
        if (mJSCallback != null) {
            mJSCallback.invoke(data);
        }
    }

    @Override
    public void onFailAndKeepAlive(int errorCode, String errorMsg) {
        if (mJSCallback != null) {
            mJSCallback.invoke(getFailResponse(errorCode, errorMsg));
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (mJSCallback != null) {
            mJSCallback.invoke(getFailResponse(errorCode, errorMsg));
        }
    }

    @Override
    public void onFailHx(String errorNsg) {
        if (mJSCallback != null) {
            mJSCallback.invoke(errorNsg);
        }
    }

    @Override
    public void onFailDirect(String errorMsg) {
        if (mJSCallback != null) {
            mJSCallback.invoke(errorMsg);
        }
    }
}
