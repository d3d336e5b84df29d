/*
 * Callback that receives one collection result as a fastjson object.
 */
package com.milavan.sdk.environmentinfo.inter;

import com.alibaba.fastjson.JSONObject;

public interface IOnCollectResultListener {

    public void onCollectResult(JSONObject result);
}
