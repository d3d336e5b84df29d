package com.litesuits.http.exception;

/**
 * Stand-in for LiteHttp's NetException: kinds of network failure.
 */
public enum NetException {
    NetworkNotAvilable,
    NetworkUnstable
}
