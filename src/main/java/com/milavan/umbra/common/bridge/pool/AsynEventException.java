package com.milavan.umbra.common.bridge.pool;

/**
 * The failure of an asynchronous task, wrapping what its execution threw.
 */
public class AsynEventException extends Exception {

    public AsynEventException(String message, Throwable cause) {
        super(message, cause);
    }
}
