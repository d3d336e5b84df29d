/*
 * Exposes a bridge call that tells hybrid pages whether a named API is available. canIUse reads
 * the caller's JSON params into CanIUseParams and rejects a blank api name. It then asks
 * CNHBridEngineer and returns the answer in ResponeUtil's success or fail envelope.
 */
package com.milavan.hybridenginesdk.sync;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.hybridenginesdk.util.ResponeUtil;

import java.io.Serializable;

@HBDomain
public class CanIUseHybrid implements IHybrid {


    /**
     * Left empty because canIUse finishes synchronously and starts no activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public static class CanIUseParams implements Serializable {
        public String api;
    }

    @HBMethod
    public JSONObject canIUse(ICNHbridContext hbridContext) {
        String params = hbridContext.getParams();
        CanIUseParams param = JSON.parseObject(params, CanIUseParams.class);
        if (TextUtils.isEmpty(param.api)) {
            return ResponeUtil.getFailResponse(-1, "api is null");
        }
        try {
            //回调参数当然是一个JSONObject
            boolean canIUse = CNHBridEngineer.canIUse(param.api);
            JSONObject data = new JSONObject();
            data.put("canIUse", canIUse);

            // The data object is turned into a string here and parsed back by getSuccessResponse,
            // so a true answer yields {"success":true,"data":{"canIUse":true}}.
            return ResponeUtil.getSuccessResponse(data.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            return ResponeUtil.getFailResponse(-1, e.getMessage());
        }
    }

}
