/*
 * Shared client for the ID-card OCR endpoint, built on the SDK's HttpApiClient. init forces HTTPS
 * and the fixed host onto the caller's parameters before delegating. recognize posts a prepared
 * body asynchronously, so init must run first.
 */
package com.milavan.one.hybrid.common.module.guoguo.ocr;

import com.alibaba.cloudapi.sdk.client.HttpApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.enums.Scheme;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.HttpClientBuilderParams;

public class HttpApiClientPicAnalytics extends HttpApiClient {

    public static final String HOST = "dm-51.data.aliyun.com";

    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    static HttpApiClientPicAnalytics instance = new HttpApiClientPicAnalytics();

    public static HttpApiClientPicAnalytics getInstance() {
        return instance;
    }

    @Override
    public void init(HttpClientBuilderParams httpClientBuilderParams) {
        // These calls overwrite any scheme or host the caller set and change the passed parameters
        // object itself.
        httpClientBuilderParams.setScheme(Scheme.HTTPS);
        httpClientBuilderParams.setHost(HOST);
        super.init(httpClientBuilderParams);
    }

    public void recognize(byte[] body, ApiCallback callback){
        final String path = "/rest/160601/ocr/ocr_idcard.json";
        // The body is sent as the raw POST payload.
        ApiRequest request = new ApiRequest(HttpMethod.POST_BODY, path, body);

        sendAsyncRequest(request, callback);
    }


}
