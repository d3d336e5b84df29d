/*
 * Bridge plugin that runs a network request for page script. The "request" action parses the JSON
 * params into a key-sorted string map, builds a request with a fixed name through
 * CPJsonObjectRequest, and queues it on the SDK request queue. execute returns true at once, and
 * the callback answers later with either the response JSON text or an error.
 */
package com.milavan.sdk.common.webview;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class WVRequest extends WVApiPlugin {
    /**
     * Holds only the latest request, because each call replaces it.
     */
    private JsonObjectRequest request;

    public WVRequest(){
        // The plugin context comes from the SDK application context, not from the calling page.
        this.mContext = CourierSDK.instance().getApplicationContext();
    }
    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if(action.equals("request")){
            request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_member_regiser_userinfo_add_response", JSON.parseObject(params, new TypeReference<TreeMap<String,String>>(){}), new CPJsonObjectRequest.RequestHandler() {
                @Override
                public void onResponseSuccess(JSONObject obj) {
                    Log.e("update", "success");
                    callback.success(obj.toString());
                }

                @Override
                public void onResponseFailed(SimpleMsg obj) {
                    Log.e("update", "failed");
                    callback.error();
                }
            });
            // Caching is off, so each call goes out rather than being answered from a stored
            // response.
            request.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(request);
            return true;
        }
        return false;
    }
}
