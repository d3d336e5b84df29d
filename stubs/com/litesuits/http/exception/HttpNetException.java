package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's HttpNetException: no network, or the connection failed.
 */
public class HttpNetException extends HttpException {
    private final NetException exceptionType;

    public HttpNetException(NetException type) {
        super(type.toString());
        exceptionType = type;
    }

    public HttpNetException(Throwable cause) {
        super(cause);
        exceptionType = NetException.NetworkUnstable;
    }

    public NetException getExceptionType() {
        return exceptionType;
    }
}
