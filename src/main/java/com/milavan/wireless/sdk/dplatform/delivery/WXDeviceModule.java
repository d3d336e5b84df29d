/*
 * Weex module that answers device queries from script code. getDeviceInfo gathers the PDA code,
 * the device UTDID, a fixed carrier code, a fresh random id and the current time into one JSON
 * object; the other two methods answer with an empty object.
 */
package com.milavan.wireless.sdk.dplatform.delivery;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.ut.device.UTDevice;

import java.util.UUID;

public class WXDeviceModule extends WXModule {

    @JSMethod
    public void getDeviceInfo(final JSCallback callback) {

        JSONObject result = new JSONObject();
        // An exception stops the filling at the failing key, but the partly filled object is still
        // sent to the callback.
        try {
            result.put("pdaCode", Constant.getPdaCode());
            result.put("utdid", UTDevice.getUtdid(mWXSDKInstance.getContext()));

            result.put("cpCode", getCpCode());
            // A random UUID with its dashes removed, giving 32 hex characters, new on every call.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            result.put("uuid", uuid);
            long timeStamp = System.currentTimeMillis();
            // Milliseconds from the device clock, not a value fetched from a server.
            result.put("serverTimeStamp", Long.valueOf(timeStamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invoke(result);
        }
    }

    @JSMethod
    public void getStoDeviceInfo(final JSCallback callback) {

        JSONObject result = new JSONObject();

        if (callback != null) {
            callback.invoke(result);
        }
    }

    @JSMethod
    public void isTestEnvSto(final JSCallback callback) {

        JSONObject result = new JSONObject();

        if (callback != null) {
            callback.invoke(result);
        }
    }

    private String getCpCode() {
        return "K_STO";
    }
}
