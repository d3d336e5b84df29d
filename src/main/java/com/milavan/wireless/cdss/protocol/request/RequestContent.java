package com.milavan.wireless.cdss.protocol.request;

/**
 * Content of a request frame: its id, type and parameters.
 */
public class RequestContent<T> {
    public String request_id;
    public int request_type;
    public T request_parameter;
}
