package com.taobao.accs;

import java.util.Map;

/**
 * Stand-in for the push channel SDK's app receiver: bind results and the service id to class name map.
 */
public interface IAppReceiver {
    void onData(String userId, String dataId, byte[] data);

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    String getService(String serviceId);

    Map<String, String> getAllServices();
}
