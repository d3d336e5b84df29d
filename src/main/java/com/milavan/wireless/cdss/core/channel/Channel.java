package com.milavan.wireless.cdss.core.channel;

/**
 * A way to send sync payloads to the server. The data id of a send is the topics joined by SEP1,
 * then SEP2 and the request id, so replies can be routed back to each topic's listener.
 */
public interface Channel {
    String SEP1 = ",";
    String SEP2 = "#";

    void sendData(String data, String requestId, String... topics);
}
