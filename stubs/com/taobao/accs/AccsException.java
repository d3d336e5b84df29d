package com.taobao.accs;

/**
 * Stand-in for the push channel SDK's checked exception.
 */
public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
