/*
 * Wraps the parent's RPC call so each outgoing app request first carries this device's UTDID and a
 * client-extra JSON string, then is sent by WalletAppBizRpcImpl.
 */
package com.milavan.minisdk.provider;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebulaappproxy.provider.WalletAppBizRpcImpl;
import com.milavan.minisdk.MiniConfig;
import com.ut.device.UTDevice;

public class InsideAppBizRpcImpl extends  WalletAppBizRpcImpl{

    @Override
    public String rpcCall(String methodName, AppReq appReq) {
        appReq.diu = UTDevice.getUtdid(MiniConfig.getInstance().getApplication());
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("testKey", String.valueOf(6));
        // Overwrites any clientExtra already on the request with the text {"testKey":"6"}.
        appReq.clientExtra = jsonObject.toJSONString();
        return super.rpcCall(methodName, appReq);
    }
}
