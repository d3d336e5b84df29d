package com.milavan.cnloginsdk.network.callback;

/** Result of a gateway request sent for a JS bridge: return code, message and data JSON. */
public interface MtopCompletionCallback {
    void onCompletion(String retCode, String retMsg, String data);
}
