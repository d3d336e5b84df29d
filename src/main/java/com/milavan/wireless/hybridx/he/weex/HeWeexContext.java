/*
 * Adapts the framework's HybridContext to a Weex JSCallback. A plugin builds it from one JS
 * request and attaches the page callback, and the four result hooks push the result string back to
 * JavaScript under container type "weex".
 */
package com.milavan.wireless.hybridx.he.weex;

import android.app.Activity;
import android.content.Context;

import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.taobao.weex.bridge.JSCallback;

public class HeWeexContext extends HybridContext {

    /**
     * Null until setJSCallback runs; every hook checks it, so a result that arrives with no
     * callback attached is dropped without error.
     */
    private JSCallback mJSCallback;

    public HeWeexContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    public void setJSCallback(JSCallback callback){
        mJSCallback = callback;
    }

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
     * invokeAndKeepAlive keeps the Weex callback open for further results from the same call,
     * while the plain hooks use invoke, which lets Weex release it.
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
        return "weex";
    }
}
