package com.alibaba.ariver.commonability.map.app.bridge;

/**
 * Stand-in for the mini-app map component's one-value callback.
 */
public interface H5DataCallback<T> {
    void callback(T result);
}
