package com.milavan.wireless.cdss.protocol.request;

/**
 * Parameters of an RPC request: group, user, topic and the payload.
 */
public class RpcRequestParameter {
    public String group;
    public String user_id;
    public String topic;
    public String data;
}
