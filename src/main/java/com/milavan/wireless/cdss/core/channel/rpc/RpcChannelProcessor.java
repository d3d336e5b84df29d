package com.milavan.wireless.cdss.core.channel.rpc;

/**
 * Takes what happens on the fallback channel: requests sent, replies and failures.
 */
public interface RpcChannelProcessor {
    void sendRequest(String data);

    void onResponse(String data, String dataId);

    void onFailed(String dataId, String errorCode, String errorMessage);
}
