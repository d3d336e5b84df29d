/*
 * Converts a dp value sent by a Weex script to pixels for the current context and returns it to
 * the callback as {"px": n}.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.util.DisplayUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 像素单位转换工具
 */
public class DisplayModule extends WXModule {

    @JSMethod
    public void dp2px(String json, JSCallback callback) {
        JSONObject jsonObject = JSON.parseObject(json);
        // A missing dp key reads as 0, which gives px 0.
        int dp = jsonObject.getIntValue("dp");
        int px = DisplayUtils.dp2px(mWXSDKInstance.getContext(), dp);
        JSONObject ret = new JSONObject();
        ret.put("px", px);
        callback.invoke(ret);
    }

}
