/*
 * Marks the class with @HBDomain, using its default name, and exposes getEnv and getAppEnv as
 * bridge methods. Each reply is a JSON string sent through onSuccessDirect.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.config.CNHBridConfig;
import com.milavan.minisdk.MiniConfig;
import com.milavan.utils.CnEnvUtil;
import com.ta.utdid2.device.UTDevice;

@HBDomain
public class EnvHybrid implements IHybrid {
    @HBMethod
    public void getEnv(ICNHbridContext c) {
        JSONObject response = new JSONObject();
        response.put("environment",CnEnvUtil.getEnv().getEnvMode());
        // Reply shape is a single environment key holding the current env mode.
        c.onSuccessDirect(response.toJSONString());
    }


    @HBMethod
    public void getAppEnv(ICNHbridContext c) {
        JSONObject response = new JSONObject();
        // Any exception while reading the env mode, device id or app key becomes onFail with code
        // -1 and message "getAppEnv fail", instead of escaping to the engine. A partly filled
        // response is never sent.
        try {
            response.put("env", CnEnvUtil.getEnv().getEnvMode());
            response.put("utdid",UTDevice.getUtdid(MiniConfig.getInstance().getApplication().getApplicationContext()));
            response.put("appKey", CNHBridConfig.getInstance().getAppKey());
            c.onSuccessDirect(response.toJSONString());
        }catch(Exception e){
            e.printStackTrace();
            c.onFail(-1,"getAppEnv fail");
        }
    }


    /**
     * call onActivityResult
     * if use startActivityForResult ,you should call this
     * and dafult void ,but you can use .
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
