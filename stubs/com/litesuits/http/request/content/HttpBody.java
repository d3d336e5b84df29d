package com.litesuits.http.request.content;

/**
 * Stand-in for LiteHttp's HttpBody: the bytes sent as a request body, with their content type.
 */
public abstract class HttpBody {

    public abstract String getContentType();

    public abstract byte[] getBytes();
}
