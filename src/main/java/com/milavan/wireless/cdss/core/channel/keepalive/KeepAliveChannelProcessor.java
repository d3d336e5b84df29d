package com.milavan.wireless.cdss.core.channel.keepalive;

/**
 * Takes what happens on the keep-alive channel: requests sent, data pushed, send results and
 * responses.
 */
public interface KeepAliveChannelProcessor {
    void sendData(String data, String[] topics, String requestId);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(boolean isSuccess, String dataId, int errorCode, String errorMessage);

    void onResponse(boolean isSuccess, String dataId, int errorCode, byte[] data, String errorMessage);
}
