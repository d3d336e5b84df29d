package com.antfin.cube.platform.handler;

/** Stand-in for the native render engine's HTTP handler; only the response type is used. */
public interface ICKRequestHandler {
    interface ICKHttpResponse {
        int getStatusCode();

        byte[] getData();

        String getErrorCode();

        String getErrorMessage();
    }
}
