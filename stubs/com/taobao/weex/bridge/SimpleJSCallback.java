// Stand-in for the Weex SDK's callback handle bound to a page instance and a JS callback id.
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKManager;

public class SimpleJSCallback implements JSCallback {
    private final String mInstanceId;
    private final String mCallbackId;

    public SimpleJSCallback(String instanceId, String callbackId) {
        mInstanceId = instanceId;
        mCallbackId = callbackId;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    @Override
    public void invoke(Object data) {
        WXSDKManager.getInstance().callback(mInstanceId, mCallbackId, data, false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        WXSDKManager.getInstance().callback(mInstanceId, mCallbackId, data, true);
    }
}
