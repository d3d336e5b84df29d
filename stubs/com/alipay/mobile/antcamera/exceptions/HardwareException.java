package com.alipay.mobile.antcamera.exceptions;

/**
 * Stand-in for the camera library's HardwareException: a failure of the camera hardware; unchecked, as the camera manager catches it around calls
 * that declare none.
 */
public class HardwareException extends RuntimeException {
    public HardwareException() {
        super();
    }
}
