package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's HttpException: base of the client, network and server failures of a
 * request.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
