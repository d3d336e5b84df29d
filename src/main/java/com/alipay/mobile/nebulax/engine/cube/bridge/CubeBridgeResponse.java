/*
 * Routes a bridge result back to a Cube JS API callback. Each onCallback logs the method, instance
 * ids, payload and keep flag, then wraps the JSON payload in a JsApiResult.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

public class CubeBridgeResponse implements SendToNativeCallback {
    private ICKJsApiHandler.JsApiCallback callback;
    private static final String logTag = NXUtils.LOG_TAG + ":"+"CubeBridgeResponse";
    private String methodName;
    private String appInstanceId;
    private String pageInstanceId;

    public CubeBridgeResponse(String methodName, String appInstacneId, String pageInstanceId, ICKJsApiHandler.JsApiCallback callback) {
        this.callback = callback;
        this.methodName = methodName;
        this.appInstanceId = appInstacneId;
        this.pageInstanceId = pageInstanceId;
    }

    @Override
    public void onCallback(JSONObject param, boolean keepCallback) {
        RVLogger.d(logTag, "cube jsapi send back , methodName="+methodName+", appInstanceId="+appInstanceId+", pageInstanceId="+pageInstanceId+", param="+param+"  keepCallback="+keepCallback);
        // With no callback the result is only logged and then dropped.
        if (callback != null) {
            // A true keepCallback goes to handleJsResultAlive, so further results can still arrive
            // on the same callback; false delivers the result through handleJsResult.
            if (keepCallback) {
                callback.handleJsResultAlive(new ICKJsApiHandler.JsApiResult(param));
            } else {
                callback.handleJsResult(new ICKJsApiHandler.JsApiResult(param));
            }

        }
    }
}
