package com.alipay.mobile.beehive.cityselect.impl;

import android.os.Bundle;

import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The main-process side of chooseDistrict called from another process: the params come as the
 * "jsApiParam" JSON string (or, for a loaded src, as the temp file named under from-src-temp) and
 * the page's answer goes back as the "jsApiResult" JSON string.
 */
public class H5ChooseDistrictHandler implements RVRemoteUtils.RemoteHandler {

    @Override
    public void handle(Bundle params, final RemoteCallback callback) {
        JSONObject jsApiParam = JSON.parseObject(params.getString("jsApiParam"));
        String tempPath = jsApiParam == null ? null : jsApiParam.getString(H5ChooseDistrictExtension.KEY_FROM_SRC_TEMP);
        if (tempPath != null) {
            jsApiParam = JSON.parseObject(IOUtils.read(tempPath));
            jsApiParam.put(H5ChooseDistrictExtension.KEY_FROM_SRC, true);
        }
        new H5ChooseDistrictExtension().chooseDistrictBizInMain(jsApiParam, new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response, boolean keepCallback) {
                Bundle result = new Bundle();
                result.putString("jsApiResult", response == null ? null : response.toJSONString());
                callback.callback(result);
            }
        });
    }
}
