package com.alipay.android.phone.wallet.loggingjsextension.api;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the reply of one logging action: a JSON object with "status" and, where the action
 * reads something, "data".
 */
public interface LoggerResultHandler {
    void onResult(JSONObject result);
}
