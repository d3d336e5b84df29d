/*
 * Transport callback that reacts only to failed requests: the other four callbacks do nothing,
 * while onFailed writes a debug line and a tech log record carrying the URL given at construction.
 */
package com.alipay.mobile.aompfilemanager.upload;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;

public class HttpCallback implements TransportCallback {

    /**
     * Kept only so failure records can name the request it belongs to.
     */
    private String url;
    public HttpCallback(String url) {
        this.url = url;
    }

    @Override
    public void onPreExecute(Request request) {

    }

    @Override
    public void onProgressUpdate(Request request, double progress) {

    }

    @Override
    public void onPostExecute(Request request, Response response) {

    }

    @Override
    public void onFailed(Request request, int errorCode, String errorMsg) {
        H5Log.d("H5HttpCallback", "onFailed " + errorCode  + " " + errorMsg);
        // The record's four params are, in order, the URL, a fixed description, the error code as
        // a string and the error message.
        H5LogUtil.logNebulaTech(H5LogData.seedId("h5_httpRequest_onFailed").param1()
                .add(url, null).param2().add("httpRequest请求异常", null).param3().add(errorCode + "", null).param4().add(errorMsg, null));
    }

    @Override
    public void onCancelled(Request request) {

    }
}
