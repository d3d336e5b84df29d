package com.alipay.mobile.nebula.callback;

/** Stand-in for the H5 container's listener of a simple RPC: the response text, or a status and error. */
public interface H5SimpleRpcListener {
    void onSuccess(String response);

    void onFailed(int status, String error);
}
