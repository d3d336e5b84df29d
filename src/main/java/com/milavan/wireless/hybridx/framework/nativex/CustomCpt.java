/*
 * Base class for a custom native component that a hybrid page embeds. A subclass supplies a view
 * from OriginData and handles the properties and method calls that arrive from JavaScript. Events,
 * callback results and the Context go back through an injected INativeXCpt host. Until
 * setNativeXCpt is called, the outbound methods do nothing and getContext returns null. The
 * lifecycle hooks are empty by default, for subclasses to override.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public abstract class CustomCpt {
    /**
     * Layout size, ids and string parameters that describe the component to build; getView
     * receives them.
     */
    public static class OriginData{
        public int width;
        public int height;
        public String viewId;
        public String type;
        public String customCptType;
        public Map<String, String> params;
    }

    private INativeXCpt mNativeXCpt;

    public final void setNativeXCpt(INativeXCpt cpt){
        mNativeXCpt = cpt;
    }

    public final void sendEvent2Js(String event, JSONObject params){
        if(mNativeXCpt != null) mNativeXCpt._sendEvent2Js(event, params);
    }

    public final void callback2Js(INativeXCpt.Callback callback, JSONObject result){
        if(mNativeXCpt != null) mNativeXCpt._callback2Js(callback, result);
    }

    public final Context getContext(){
        Context context = null;

        if(mNativeXCpt != null) context = mNativeXCpt._getContext();

        return context;
    }

    public abstract String getName();

    public abstract View getView(OriginData originData);

    public abstract void onReceivedJsProperty2Native(JSONObject property);

    public abstract void onReceivedJsMethod2Native(String method,
                                          JSONObject params, INativeXCpt.Callback callback);

    public void onCreate(){}

    public void onResume(){}

    public void onPause(){}

    public void onDestroy(){}

    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults){}
}
