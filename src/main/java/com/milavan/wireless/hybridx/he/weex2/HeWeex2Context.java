/*
 * Adapts HybridContext to a Weex2 MUSCallback. HeWeex2Module attaches the callback, and the result
 * hooks hand each result string back to the page under container type "weex2".
 */
package com.milavan.wireless.hybridx.he.weex2;

import android.app.Activity;
import android.content.Context;

import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.taobao.android.weex_framework.bridge.MUSCallback;

public class HeWeex2Context extends HybridContext {

    /**
     * Null until setJSCallback is called; each hook skips delivery while it is null.
     */
    private MUSCallback mJSCallback;

    public HeWeex2Context(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    public void setJSCallback(MUSCallback callback){
        mJSCallback = callback;
    }

    /**
     * Success and failure both call invoke with just the string, so the page can only tell the
     * outcome from the result content.
     */
    @Override
    public void onSuccess(String result) {
        if (mJSCallback != null) {
            mJSCallback.invoke(result);
        }
    }

    @Override
    public void onFailure(String result) {
        if (mJSCallback != null) {
            mJSCallback.invoke(result);
        }
    }

    /**
     * The keep-alive variants leave the callback usable for later results of the same request.
     */
    @Override
    public void onSuccessKeepAlive(String result) {
        if (mJSCallback != null) {
            mJSCallback.invokeAndKeepAlive(result);
        }
    }

    @Override
    public void onFailureKeepAlive(String result) {
        if (mJSCallback != null) {
            mJSCallback.invokeAndKeepAlive(result);
        }
    }

    @Override
    public String containerType() {
        return "weex2";
    }
}
