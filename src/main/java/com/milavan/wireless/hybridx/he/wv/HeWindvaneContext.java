/*
 * Adapts HybridContext to a WindVane WVCallBackContext. HeWindvanePlugin attaches the bridge
 * callback, and the result hooks send result strings back to the web page through it, reporting
 * container type "windvane".
 */
package com.milavan.wireless.hybridx.he.wv;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.hybridx.framework.he.HybridContext;

public class HeWindvaneContext extends HybridContext {

    /**
     * Stays null until setWVCallBackContext is called; each hook does nothing while it is null.
     */
    private WVCallBackContext mWVCallBackContext;

    public HeWindvaneContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    public void setWVCallBackContext(WVCallBackContext callback){
        mWVCallBackContext = callback;
    }

    @Override
    public void onSuccess(String result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(result);
        }
    }

    @Override
    public void onFailure(String result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(result);
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.successAndKeepAlive(result);
        }
    }

    @Override
    public void onFailureKeepAlive(String result) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.successAndKeepAlive(result);
        }
    }

    @Override
    public String containerType() {
        return "windvane";
    }
}
