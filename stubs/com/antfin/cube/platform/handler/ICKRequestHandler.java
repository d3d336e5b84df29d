package com.antfin.cube.platform.handler;

/** Stand-in for the native render engine's HTTP handler: the engine's requests are sent by the host. */
public interface ICKRequestHandler {
    void sendRequest(ICKHttpRequest request, ICKOnHttpListener listener);

    interface ICKHttpRequest {
        String getUrl();

        String getMethod();

        byte[] getBody();

        /** Timeout in ms. */
        long getTimeouts();

        /** The engine's parameters of the request (app and page instance ids). */
        java.util.Map<String, Object> getParameters();
    }

    interface ICKOnHttpListener {
        void onHttpFinish(ICKHttpResponse response);
    }

    interface ICKHttpResponse {
        int getStatusCode();

        byte[] getData();

        String getErrorCode();

        String getErrorMessage();
    }
}
