package com.milavan.wireless.cdss.protocol.response;

/**
 * Content of a response frame: its type, the id of the request it answers, and the payload.
 */
public class ResponseContent<T> {
    public int response_type;
    public String requestId;
    public T response_content;
}
