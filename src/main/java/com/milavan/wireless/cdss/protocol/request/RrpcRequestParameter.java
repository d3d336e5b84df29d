package com.milavan.wireless.cdss.protocol.request;

/**
 * Parameters of a request the server sends to the app: the payload for the RrpcProcessor.
 */
public class RrpcRequestParameter {
    public String data;
}
