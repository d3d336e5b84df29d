package com.milavan.wenger_base.network;

/**
 * Result of {@link HttpHelper#syncRequest}: the parsed data on success, else the error message.
 */
public class HttpResponse<T> {
    public boolean isSuccess;
    public String code;
    public String msg;
    public T data;
}
