package com.alipay.mobile.aompdevice.socket;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * Where sockets report back to the page: their events and their errors.
 */
public interface SocketBridge {
    void sendToWeb(String event, JSONObject eventData, SendToWorkerCallback callback);

    void sendErrorEvent(int errorCode, String errorMessage, String socketId, Throwable throwable);
}
