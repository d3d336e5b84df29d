/*
 * Builds the request parameters for uploading a Weex JavaScript exception: the fixed method name,
 * the bundle URL, a key, the app's user agent and the whole exception serialized to JSON by
 * fastjson.
 */
package com.milavan.sdk.common.util;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;

import java.util.TreeMap;

public class RLog {

    private final static String TAG = "RLog";

    public static void upWeexErrorLog(WXJSExceptionInfo exceptionInfo) {
    }

    private static TreeMap<String, String> getWeexParams(WXJSExceptionInfo exceptionInfo) {
        // TreeMap keeps the keys in sorted order when the map is iterated.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.log.weex.upload");
        params.put("bundle_url", exceptionInfo.getBundleUrl());
        String useAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
        String key = "weex_key";
        params.put("key", key);
        params.put("user_agent_info", useAgent);
        params.put("error_info", JSON.toJSONString(exceptionInfo));
        return params;
    }


}
