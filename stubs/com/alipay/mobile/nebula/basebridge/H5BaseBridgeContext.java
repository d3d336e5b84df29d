package com.alipay.mobile.nebula.basebridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;

/** Stand-in for the H5 container's bridge context base: both result forms go through sendBack. */
public abstract class H5BaseBridgeContext implements H5BridgeContext {
    public abstract boolean sendBack(JSONObject response, boolean keepCallback);

    @Override
    public boolean sendBridgeResult(JSONObject result) {
        return sendBack(result, false);
    }

    @Override
    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return sendBack(result, true);
    }

    /** A context not tied to a page has nowhere to send page events. */
    @Override
    public void sendToWeb(String action, JSONObject param, com.alipay.mobile.h5container.api.H5CallBack callback) {
    }
}
