package com.milavan.wireless.cdss.protocol.request;

/**
 * A request frame of the sync protocol: protocol name, version and content; sent as JSON.
 */
public class BaseRequest<T> {
    public String protocol = "csp";
    public String version = "1.0";
    public T content;
}
