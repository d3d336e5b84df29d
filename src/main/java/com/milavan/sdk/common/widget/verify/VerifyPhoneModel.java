/*
 * Sends the two verification requests through the SDK's shared Volley request queue and turns each
 * response into a listener call. Each method builds sorted parameters that include a method name
 * and wraps them in a request from CPJsonObjectRequest, keyed by the expected response name. It
 * then turns caching off and enqueues the request. The listener is called from the request's
 * callbacks, not from the calling method.
 */
package com.milavan.sdk.common.widget.verify;

import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class VerifyPhoneModel implements VerifyPhoneContract.Model {

    @Override
    public void requestVerifyCode(final String phone, final VerifyPhoneContract.SendVerifyListener listener) {
        // A TreeMap keeps the parameters sorted by key, so they are handed over in a stable order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.common.code.send");
        params.put("mobile", phone);

        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_common_code_send_response", params, new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject lkJsonObject) {
                 // The response body is ignored; any successful response yields the same fixed
                 // message.
                 listener.onSuccess("发送成功");
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                listener.onFailure(simpleMsg.getMsg());
            }
        });
        // Caching is off so every send or verify reaches the server instead of reusing a stored
        // response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    @Override
    public void verifyCode(String code, final VerifyPhoneContract.VerifyCodeListener listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.common.code.verify");
        params.put("codes", code);

        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_common_code_verify_response", params, new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject lkJsonObject) {
                // A non-empty msg in a successful response is only logged; the listener still gets
                // success.
                String msg = lkJsonObject.optString("msg");
                if (!TextUtils.isEmpty(msg))
                    Log.e("milavan.yima.common.code.verify", msg);
                listener.onSuccess("验证码正确");
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                listener.onFailure(simpleMsg.getMsg());
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }
}
