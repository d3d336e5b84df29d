/*
 * Wraps the cloud API HTTP client as one shared instance bound to the ID-card OCR host over HTTPS;
 * recognize posts a prepared body to the OCR path asynchronously. init must run before recognize,
 * because it supplies scheme, host and credentials.
 */
package com.milavan.sdk.ocr;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class HttpApiClientPicAnalytics extends HttpApiClient {
    public static final String HOST = "dm-51.data.aliyun.com";
    static HttpApiClientPicAnalytics instance = new HttpApiClientPicAnalytics();    public static HttpApiClientPicAnalytics getInstance(){ return instance; }

    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams) {
        // Scheme and host are overwritten here, so callers need only set key and secret.
        httpClientBuilderParams.setScheme(Scheme.HTTPS);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }

    public void recognize(byte[] body , ApiCallback callback) {
        String path = "/rest/160601/ocr/ocr_idcard.json";
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY, path,body);

        // The outcome reaches the caller only through the callback.
        sendAsyncRequest(request, callback);
    }

}
