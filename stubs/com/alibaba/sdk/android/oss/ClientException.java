package com.alibaba.sdk.android.oss;

/**
 * Stand-in for the object-storage SDK's client-side failure (bad input, unreadable file).
 */
public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
