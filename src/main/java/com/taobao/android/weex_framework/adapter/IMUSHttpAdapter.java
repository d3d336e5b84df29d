package com.taobao.android.weex_framework.adapter;

import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;

import java.util.List;
import java.util.Map;

/**
 * Host-side HTTP transport. Results come back only through the listener passed to sendRequest.
 */
public interface IMUSHttpAdapter {

    interface HttpRequestListener {
        void onHttpStart();
        /**
         * http response progress
         * @param p progress
         */
        void onHttpResponseProgress(int p);
        void onHttpUploadProgress(int uploadProgress);
        /**
         * A header name can carry several values, so each key maps to a list.
         */
        void onHeadersReceived(int statusCode,Map<String, List<String>> headers);
        /**
         * Invoked when complete http request
         */
        void onHttpFinish(MUSResponse response);
    }

    /**
     *  http call
     *
     * @param request the request to be made.
     * @param listener result listener
     */
    void sendRequest(MUSRequest request,HttpRequestListener listener);

}
