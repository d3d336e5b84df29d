package com.alibaba.security.rp.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * Base of the verification JS APIs: keeps the page's context and callback of one call, then runs
 * the API with the page's parameters.
 */
public abstract class RPJSApi {
    protected Context mContext;
    protected WVCallBackContext mWVCallBack;

    public boolean execute(Context context, String params, WVCallBackContext callback) {
        mContext = context;
        mWVCallBack = callback;
        return rpApiImpl(params);
    }

    protected abstract boolean rpApiImpl(String params);
}
