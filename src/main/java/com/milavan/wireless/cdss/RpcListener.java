package com.milavan.wireless.cdss;

/**
 * Answer to one RPC request sent through the sync channel.
 */
public interface RpcListener {
    void onSuccess(String data);

    void onFailed(String errorCode, String errorMessage);
}
