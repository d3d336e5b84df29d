/* Stand-in for the Weex 2 page debugger: what a plug-in sends to the debug server through. */
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSServer {
    boolean isConnected();

    void sendMsg(String method, JSONObject params);

    void sendMsgSticky(String method, JSONObject params);

    void sendMsgWithCallback(String method, JSONObject params, XSMsgCallback callback);
}
