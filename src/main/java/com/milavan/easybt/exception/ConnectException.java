package com.milavan.easybt.exception;

/**
 * A connect attempt that failed (1800: the socket connect threw; 1801: the socket could not be
 * made or was already connected).
 */
public class ConnectException extends BleException {

    public ConnectException(int code) {
        super(code, "Connect Exception Occurred!");
    }
}
