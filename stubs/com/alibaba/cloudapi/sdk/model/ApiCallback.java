package com.alibaba.cloudapi.sdk.model;

/**
 * Stand-in for the cloud API gateway SDK's asynchronous result callback.
 */
public interface ApiCallback {
    void onFailure(ApiRequest request, Exception e);

    void onResponse(ApiRequest request, ApiResponse response);
}
