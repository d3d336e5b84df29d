package com.alibaba.sdk.android.oss.callback;

/**
 * Stand-in for the object-storage SDK's transfer progress callback.
 */
public interface OSSProgressCallback<T> {

    void onProgress(T request, long currentSize, long totalSize);
}
