/*
 * Answers a page's request for host-app facts with one JSON object. The object is built from
 * AppUtil and the CNHBridConfig singleton. getAppInfo ignores the parameter string and has no
 * failure path.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.config.CNHBridConfig;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.wireless.hybridx.framework.util.AppUtil;

import java.io.Serializable;

@HBDomain
public class AppHybrid implements IHybrid {
    @HBMethod
    public void getAppInfo(ICNHbridContext iCNHbridContext) {
        JSONObject jsonObject = new JSONObject();
        // appVersion and appVersionName both come from getVersionName, so they always carry the
        // same value; the separate code comes from getVersionCode.
        jsonObject.put("appVersion", AppUtil.getVersionName());
        jsonObject.put("appVersionCode", AppUtil.getVersionCode());
        jsonObject.put("appVersionName", AppUtil.getVersionName());
        jsonObject.put("appPackageName", AppUtil.getPackageName());
        jsonObject.put("appName", AppUtil.getAppName());
        // appKey and appId are read from the shared configuration singleton on every call, so the
        // answer reflects its current values.
        jsonObject.put("appKey", CNHBridConfig.getInstance().getAppKey());
        jsonObject.put("appId", CNHBridConfig.getInstance().getAppId());

        iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    public static class AppParams implements Serializable {
        public String appId;
    }
}
