package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's ServerException: kinds of failure answered by the server.
 */
public enum ServerException {
    ServerInnerError,
    ServerRejectClient
}
