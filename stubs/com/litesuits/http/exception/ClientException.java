package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's ClientException: kinds of failure on the client side.
 */
public enum ClientException {
    UrlIsNull,
    IllegalScheme,
    SomeOtherException
}
