package com.alipay.mobile.antcamera.exceptions;

/**
 * Stand-in for the camera library's ParameterException: a checked failure of the camera.
 */
public class ParameterException extends Exception {
    public ParameterException() {
        super();
    }
}
