package com.milavan.wireless.cdss.protocol.response;

/**
 * Payload of an RPC response: success, data, or the error code and message.
 */
public class RpcEntity {
    public boolean is_success;
    public String data;
    public String error_code;
    public String error_msg;
}
