/*
 * Sends a JSON request and reports the outcome through a callback.
 */
package com.milavan.component.aliveorder.base;

import com.alibaba.fastjson.JSONObject;

public interface INetExecutor {
    void requestData(JSONObject request, IOperationCallback callback);
}
