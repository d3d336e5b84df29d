package com.antfin.cube.platform.handler;

/** Stand-in for the native cube render engine's handler of its errors. */
public interface ICKExceptionHandler {
    void error(CKException exception);
}
