package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.performance.TinyLocalStorageCallback;

/** Stand-in for the H5 container's provider of a mini-app's file storage; registered by the file manager module of the host. */
public interface H5AompFileManagerProvider {
    /** Reads the app's local storage and hands it to the callback. */
    void getTinyLocalStorage(String appId, TinyLocalStorageCallback callback);
}
