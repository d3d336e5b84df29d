/* Stand-in for the Weex 2 page debugger: the server's reply to a plug-in's message. */
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSMsgCallback {
    void onResult(JSONObject result);
}
