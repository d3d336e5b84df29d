/*
 * Runs an mtop network request for JS. request parses the JSON, builds an MtopRequest, sends it
 * asynchronously through the shared Mtop instance from WeexSDKManager, and answers JS when the
 * response arrives. Any exception thrown while the request is being built or sent is turned into a
 * failure response instead.
 */
package com.milavan.weex.sdk.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.weex.sdk.WeexSDKManager;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class CNCMTOPModule extends WXModule {

    @JSMethod
    public void request(String request, JSCallback jsCallback) {
        try {
            startRequest(request, jsCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // Failures get code "Native-Exception", with the exception text as message and error
            // and the cause text, if any, as data.
            CNWXResponse resp = new CNWXResponse(false, "Native-Exception", e.toString());
            if (e.getCause() != null) {
                resp.data = e.getCause().toString();
            }
            jsCallback.invoke(resp);
        }
    }

    private void startRequest(String request, final JSCallback jsCallback) {
        // For example, {"method":"a.b","v":"1.0","businessParam":{"x":1}} gives api "a.b", version
        // "1.0", both flags false and data {"x":1}.
        JSONObject jsonObject = JSON.parseObject(request);
        String apiName = jsonObject.getString("method");
        String version = jsonObject.getString("v");
        // getBooleanValue returns false when the key is missing, so both flags are off by default.
        boolean needEcodeSign = jsonObject.getBooleanValue("needEcodeSign");
        JSONObject businessParams = jsonObject.getJSONObject("businessParam");
        boolean needSession = jsonObject.getBooleanValue("needSession");
        final MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setNeedEcode(needEcodeSign);
        mtopRequest.setNeedSession(needSession);
        mtopRequest.setVersion(version);
        // A missing businessParam makes this throw, which request reports as a Native-Exception
        // response.
        mtopRequest.setData(businessParams.toString());
        class MyListener implements MtopCallback.MtopFinishListener {
            @Override
            public void onFinished(MtopFinishEvent finishEvent, Object object) {
                MtopResponse response = finishEvent.getMtopResponse();
                // Converts the SDK response to the model type of the same simple name; the return
                // code and message become code, message and error.
                com.milavan.weex.sdk.model.MtopResponse wxResponse = new com.milavan.weex.sdk.model.MtopResponse(response.isApiSuccess(), response.getRetCode(), response.getRetMsg());
                wxResponse.v = response.getV();
                wxResponse.api = response.getApi();
                wxResponse.fullKey = response.getFullKey();
                wxResponse.headerFields = response.getHeaderFields();
                if (response.isApiSuccess()) {
                    // The payload is converted to a string and parsed again so data holds a
                    // fastjson value that can be serialized.
                    wxResponse.data = JSON.parse(response.getDataJsonObject().toString());
                } else if (response.isSessionInvalid
                        () || response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                        || response.is41XResult() || response.isApiLockedResult()) {
                } else if (response.isMtopSdkError()) {
                }
                // Called for every outcome, so JS always gets exactly one reply for each response
                // that arrives.
                jsCallback.invoke(wxResponse);
            }
        }
        Mtop mtopInstance = WeexSDKManager.getInstance().getMtopInstance();
        // asyncRequest returns at once; MyListener runs later when the request finishes.
        mtopInstance.build(mtopRequest, null).addListener(new MyListener()).asyncRequest();
    }

}
