package com.alipay.mobile.antcamera.exceptions;

/**
 * Stand-in for the camera library's HardwareException: a checked failure of the camera.
 */
public class HardwareException extends Exception {
    public HardwareException() {
        super();
    }
}
