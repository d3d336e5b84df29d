/*
 * Gives JS a server-aligned clock: the current device time shifted by the deviation CourierSDK
 * keeps, or that deviation on its own. Both methods reply with a plain map of "data" and "success"
 * instead of WeexManager's response map.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.model.CNWXDate;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * CNWXDate module.
 */

public class CNWXDateModule extends WXModule {
    @JSMethod
    public void getServerDate(JSCallback callback){
        long currentTime = new Date(System.currentTimeMillis()).getTime();
        // Example: a device time of 1000000 ms with a deviation of 5000 gives 1005000. That value
        // is formatted with the pattern in the device's default time zone and is also sent as a
        // millisecond string.
        currentTime += CourierSDK.instance().getDeviation();
        Date date = new Date(currentTime);
        Map result = new HashMap();
        CNWXDate cnwxDate = new CNWXDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date), String.valueOf(currentTime));
        result.put("data", cnwxDate);
        result.put("success", true);
        callback.invoke(result);
    }

    @JSMethod
    public void getTimeOffset(JSCallback callback){
        Map result = new HashMap();
        JSONObject data = new JSONObject();
        // The deviation is sent as a string under "millis", in the same units that getServerDate
        // adds to the device time.
        data.put("millis", String.valueOf(CourierSDK.instance().getDeviation()));
        result.put("data", data);
        result.put("success", true);
        callback.invoke(result);
    }
}
