package com.alipay.mobile.antcamera.utils;

/** Stand-in for the camera library's life-cycle states of a camera. */
public class StateBase {
    public enum State {
        Idle, Preparing, Prepared, Running, Paused, Releasing, Released, Error
    }
}
