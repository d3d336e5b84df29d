package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's HttpClientException: the request could not be built or its answer not
 * be read on the client side.
 */
public class HttpClientException extends HttpException {
    private final ClientException exceptionType;

    public HttpClientException(Throwable cause) {
        super(cause);
        exceptionType = ClientException.SomeOtherException;
    }

    public HttpClientException(ClientException type) {
        super(type.toString());
        exceptionType = type;
    }

    public ClientException getExceptionType() {
        return exceptionType;
    }
}
