package com.milavan.wireless.cdss.core.listener;

/**
 * Result of sending a request for one topic on a channel.
 */
public interface ChannelResponseListener {
    void onSuccess(String topic, String requestId, String displayMsg);

    void onFail(String topic, String msgCode, String requestId, String failMsg);
}
