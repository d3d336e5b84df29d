/*
 * A call context for the H5 container that keeps the container's bridge context and turns each
 * callback into a JSON result sent to the page. Every callback does nothing until
 * setH5BridgeContext has been called. The plain variants build the success or errCode envelope
 * from the base class. The Hx and FailDirect variants send the caller's own JSON string without
 * that envelope. The KeepAlive variants keep the page callback open for further results.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

public class CNHNBContext extends ABSCNHbridContext {
    private H5BridgeContext mH5BridgeContext;

    public CNHNBContext(Activity activity, String domain, String method, String params, String options, boolean isSync) {
        super(activity, domain, method, params, options, isSync);
    }

    public void setH5BridgeContext(H5BridgeContext h5BridgeContext){
        this.mH5BridgeContext = h5BridgeContext;
    }

    @Override
    public void onSuccessAndKeepAlive(String data) {
        if(mH5BridgeContext != null){
            JSONObject resultJson = getSuccessResponse(data);
            // Sending with the callback kept lets the same page callback receive later results, as
            // message subscriptions need.
            mH5BridgeContext.sendBridgeResultWithCallbackKept(resultJson);
        }
    }

    @Override
    public void onSuccess(String data) {
        if(mH5BridgeContext != null){
            JSONObject resultJson = getSuccessResponse(data);
            mH5BridgeContext.sendBridgeResult(resultJson);
        }
    }

    @Override
    public void onSuccessHx(String data) {
        if(mH5BridgeContext != null){
            try {
                // The data must already be a JSON object string, and it is sent without the
                // success wrapper. Text that does not parse is printed and dropped, so the page
                // gets no reply.
                JSONObject resultJson = JSON.parseObject(data);
                mH5BridgeContext.sendBridgeResult(resultJson);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccessDirect(String data) {
        if(mH5BridgeContext != null){
            JSONObject resultJson = getSuccessResponse(data);
            mH5BridgeContext.sendBridgeResult(resultJson);
        }
    }

    @Override
    public void onFailAndKeepAlive(int errorCode, String error) {
        if(mH5BridgeContext != null){
            JSONObject errorJson = getFailResponse(errorCode, error);
            mH5BridgeContext.sendBridgeResultWithCallbackKept(errorJson);
        }
    }

    @Override
    public void onFail(int errorCode, String error) {
        if(mH5BridgeContext != null){
            JSONObject errorJson = getFailResponse(errorCode, error);
            mH5BridgeContext.sendBridgeResult(errorJson);
        }
    }

    @Override
    public void onFailHx(String data) {
        try {
            if (mH5BridgeContext != null) {
                JSONObject errorJson = JSON.parseObject(data);
                mH5BridgeContext.sendBridgeResult(errorJson);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailDirect(String data) {
        if(mH5BridgeContext != null){
            JSONObject errorJson = JSON.parseObject(data);
            mH5BridgeContext.sendBridgeResult(errorJson);
        }
    }

}
