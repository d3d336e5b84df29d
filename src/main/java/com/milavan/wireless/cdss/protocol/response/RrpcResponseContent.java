package com.milavan.wireless.cdss.protocol.response;

/**
 * The app's answer to a server request: the RrpcProcessor's text, device, user and success.
 */
public class RrpcResponseContent {
    public String data;
    public String device_id;
    public String user_id;
    public boolean is_success;
}
