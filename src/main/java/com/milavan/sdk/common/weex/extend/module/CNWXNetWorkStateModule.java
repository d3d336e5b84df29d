/*
 * Reports the device network state to script code: the shared CNNetworkState instance is stored
 * under "netWorkState" in a fastjson object, serialized to a JSON string, wrapped in a successful
 * CNWXResponse and sent once through the callback via WeexManager.getResponseMap.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 获取手机网络状态
 */
public class CNWXNetWorkStateModule extends WXModule {

    @JSMethod
    public void getNetWorkState(final JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        JSONObject data = new JSONObject();
        data.put("netWorkState", CNNetworkState.getInstance());
        response.success = true;
        response.data = data.toJSONString();
        callback.invoke(WeexManager.getResponseMap(response));
    }
}
