/*
 * Callback that receives a JSONObject of data on success.
 */
package com.alipay.mobile.nebula.performance;

import com.alibaba.fastjson.JSONObject;

public interface TinyLocalStorageCallback {

    public void onSuccess(JSONObject data);
}
