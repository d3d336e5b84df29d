/*
 * Carries one Nebula H5 bridge call through HybridContext processing and answers through the
 * attached H5BridgeContext. One-shot outcomes use sendBridgeResult; keep-alive outcomes use
 * sendBridgeResultWithCallbackKept, which keeps the JS callback open for further results. Success
 * and failure are sent the same way, so the result content must tell them apart. Nothing is sent
 * if no bridge context was set.
 */
package com.milavan.wireless.hybridx.he.nebula;

import android.app.Activity;
import android.content.Context;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class HeNebulaContext extends HybridContext {

    private H5BridgeContext mH5BridgeContext;

    public HeNebulaContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    public void setH5BridgeContext(H5BridgeContext h5BridgeContext) {
        mH5BridgeContext = h5BridgeContext;
    }

    @Override
    public void onSuccess(String result) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onFailure(String result) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResult(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onSuccessKeepAlive(String result) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResultWithCallbackKept(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public void onFailureKeepAlive(String result) {
        if (mH5BridgeContext != null) {
            mH5BridgeContext.sendBridgeResultWithCallbackKept(JsonUtil.toJsonObject(result));
        }
    }

    @Override
    public String containerType() {
        // Tells shared processing that the call came from the Nebula container.
        return "nebula";
    }
}
