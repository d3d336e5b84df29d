/*
 * Host-side contract that CustomCpt forwards to when it sends events and callback results to
 * JavaScript or needs a Context.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface INativeXCpt {
    public interface Callback{
        public void onResult(JSONObject result);
    }

    public void _sendEvent2Js(String event, JSONObject params);

    public void _callback2Js(Callback callback, JSONObject result);

    public Context _getContext();
}
