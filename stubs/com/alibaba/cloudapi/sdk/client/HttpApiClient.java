package com.alibaba.cloudapi.sdk.client;

import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

import java.io.IOException;

/**
 * Plain stand-in for the cloud API gateway client (a cloud OCR host that is not reachable here):
 * it keeps its settings and answers every request, on a worker thread, with a failure that names
 * the host and path it was sent to.
 */
public class HttpApiClient {
    private HttpClientBuilderParams params;

    public void init(HttpClientBuilderParams params) {
        this.params = params;
    }

    public void sendAsyncRequest(final ApiRequest request, final ApiCallback callback) {
        final String host = params == null ? null : params.getHost();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(request, new IOException("cloud API gateway not available: " + host + request.getPath()));
                }
            }
        }, "HttpApiClient").start();
    }
}
