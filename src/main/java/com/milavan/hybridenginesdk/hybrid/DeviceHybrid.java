/*
 * Passes the JSON object built by DeviceUtil.getDeviceInfo to the page unchanged and ignores the
 * parameters. Any exception during collection or serialization is answered with onFail(-1,
 * "error").
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.utils.DeviceUtil;

/**
 * 设备相关
 */
@HBDomain
public class DeviceHybrid implements IHybrid {

    @HBMethod
    public void getDeviceInfo(final ICNHbridContext iCNHbridContext) {
        try {
            // Building and serializing happen inside the try, so a failure at either step reaches
            // onFail.
            JSONObject deviceInfo = DeviceUtil.getDeviceInfo();
            iCNHbridContext.onSuccessDirect(deviceInfo.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "error");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
