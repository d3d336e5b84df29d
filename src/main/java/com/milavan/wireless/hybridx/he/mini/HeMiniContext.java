/*
 * Carries one mini-program call through HybridContext processing and sends its outcome back.
 * One-shot results go back through the BridgeCallback, while keep-alive results are sent as the
 * "HxMiniGlobalEventName" event through the ApiContext. Both setters must run before processing
 * produces a result; HeMiniPlugin.invokeHe does this, and any result arriving while the target is
 * unset is dropped.
 */
package com.milavan.wireless.hybridx.he.mini;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class HeMiniContext extends HybridContext {

    private ApiContext mApiContext;
    private BridgeCallback mBridgeCallback;

    public HeMiniContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    public void setApiContext(ApiContext apiContext) {
        mApiContext = apiContext;
    }

    public void setBridgeCallback(BridgeCallback bridgeCallback) {
        mBridgeCallback = bridgeCallback;
    }

    @Override
    public void onSuccess(String result) {
        if (mBridgeCallback != null) {
            // Success and failure take the same path, so any difference between them must be
            // carried inside the result string, which is converted to a JSON object first.
            mBridgeCallback.sendJSONResponse(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onFailure(String result) {
        if (mBridgeCallback != null) {
            mBridgeCallback.sendJSONResponse(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        if (mApiContext != null) {
            // The event name matches HX_GLOBAL_EVENT_NAME in HeMiniPlugin, where an onMessage for
            // this name is turned into an event.onEvent call.
            mApiContext.sendEvent("HxMiniGlobalEventName", JsonUtil.toJsonObject(result), null);
        }
    }

    @Override
    public void onFailureKeepAlive(String result) {
        if (mApiContext != null) {
            mApiContext.sendEvent("HxMiniGlobalEventName", JsonUtil.toJsonObject(result), null);
        }
    }

    @Override
    public String containerType() {
        // Tells shared processing that the call came from the mini-program container.
        return "mini";
    }
}
