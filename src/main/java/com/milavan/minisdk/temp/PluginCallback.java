/*
 * Reply channel for plugins: success with a JSON result, failure with a code and message, or a
 * named event.
 */
package com.milavan.minisdk.temp;

import com.alibaba.fastjson.JSONObject;

public interface PluginCallback{

    /******
     * 发送事件，执行前端业务
     */
    void sendEvent(String eventTye,final JSONObject result);

    void onSuccess(final JSONObject result);

    void onFail(int code, String errMsg);
}
