package com.alipay.android.phone.inside.commonbiz.action;

import com.alipay.android.phone.inside.api.result.OperationResult;

import org.json.JSONObject;

/** Stand-in for the inside SDK's action contract: a name and a run on JSON params. */
public interface SdkAction {
    String getActionName();

    OperationResult<?> execute(JSONObject params);
}
