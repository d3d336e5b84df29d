/*
 * Callback for asynchronous RPC results: an error code and cause, or the payload.
 */
package com.milavan.wireless.im.conversation.rpc;

/**
 * RPC结果处理
 */
public interface OnRPCResponse<T> {

    void onError(String errorCode, Throwable t);

    void onSuccess(T res);
}
