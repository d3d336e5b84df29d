package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

/**
 * Stand-in for LiteHttp's HttpServerException: the server answered with an error status.
 */
public class HttpServerException extends HttpException {
    private final ServerException exceptionType;
    private final HttpStatus httpStatus;

    public HttpServerException(ServerException type, HttpStatus status) {
        super(type + " " + status);
        exceptionType = type;
        httpStatus = status;
    }

    public ServerException getExceptionType() {
        return exceptionType;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
