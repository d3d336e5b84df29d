/* Stand-in for the Weex 2 page debugger: one message from the debug server to a plug-in. */
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSMessage {
    String getMethod();

    JSONObject getParams();

    void reply(JSONObject result);
}
