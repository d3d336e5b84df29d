/*
 * Exposes invoke and getName to Weex scripts. invoke turns the WeexData argument into a
 * CNHWeexContext tied to the instance's Android context and the script's callback, then runs it
 * through CNHBridEngineer.process. getName always answers with success set to false.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class CNHWeexModule extends WXModule {

    /**
     * Holds each context that invoke builds.
     */
    private ArrayList<CNHWeexContext> contextArrayList = new ArrayList<>();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @JSMethod
    public void invoke(WeexData data, JSCallback callback){
        CNHWeexContext mHContext = new CNHWeexContext(mWXSDKInstance.getContext(), data.domain, data.method, data.params, data.opts, false);
        // opts reaches setOptions as well as the constructor, but only when it is non-empty.
        if (!TextUtils.isEmpty(data.opts) ) {
            mHContext.setOptions(data.opts);
        }
        contextArrayList.add(mHContext);
        mHContext.setJSCallback(callback);
        CNHBridEngineer.process(mHContext);
    }

    @JSMethod
    public void getName(JSCallback callback){
        JSONObject response = new JSONObject();
        response.put("success",false);
        callback.invoke(response);
    }

    /**
     * Shape of the argument object a script passes to invoke; any field the script leaves out
     * stays null.
     */
    static class WeexData {
        public String domain;
        public String method;
        public String params;
        public String opts;
    }
}
