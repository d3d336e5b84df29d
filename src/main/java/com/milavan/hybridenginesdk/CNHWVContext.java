/*
 * Adapts one bridge call to a WindVane callback. Each success and failure hook forwards its result
 * to the WVCallBackContext given through setWVCallBackContext, and does nothing while that is
 * null. The plain and keep-alive hooks send the base class's response object as a string. The Hx
 * and Direct hooks pass the caller's string through unchanged. The callback must be set before the
 * engine reports a result, or that result is silently dropped.
 */
package com.milavan.hybridenginesdk;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSONObject;

public class CNHWVContext extends ABSCNHbridContext {
    /**
     * Null until setWVCallBackContext runs; every hook checks it first.
     */
    private WVCallBackContext mWVCallBackContext;

    public CNHWVContext(Context mContext, String domain, String method, String oParams, String options, boolean isSync) {
        super(mContext, domain, method, oParams, options, isSync);
    }

    public void setWVCallBackContext(WVCallBackContext mWVCallBackContext) {
        this.mWVCallBackContext = mWVCallBackContext;
    }

    @Override
    public void onSuccessAndKeepAlive(String data) {
        if (mWVCallBackContext != null) {
            // successAndKeepAlive leaves the WindVane callback open for further results on the
            // same call.
            mWVCallBackContext.successAndKeepAlive(getSuccessResponse(data).toString());
        }
    }

    @Override
    public void onSuccess(String data) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(getSuccessResponse(data).toString());
        }
    }

    @Override
    public void onSuccessHx(String data) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(data);
        }
    }

    @Override
    public void onSuccessDirect(String data) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.success(data);
        }
    }

    @Override
    public void onFailAndKeepAlive(int errorCode, String errorMsg) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.error(getFailResponse(errorCode, errorMsg).toString());
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.error(getFailResponse(errorCode, errorMsg).toString());
        }
    }

    @Override
    public void onFailHx(String errorNsg) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.error(errorNsg);
        }
    }

    @Override
    public void onFailDirect(String errorMsg) {
        if (mWVCallBackContext != null) {
            mWVCallBackContext.error(errorMsg);
        }
    }
}
