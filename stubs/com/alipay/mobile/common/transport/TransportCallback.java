package com.alipay.mobile.common.transport;

/** Stand-in for the mPaaS transport library's callback of a request's progress. */
public interface TransportCallback {
    void onPreExecute(Request request);

    void onCancelled(Request request);

    void onPostExecute(Request request, Response response);

    void onProgressUpdate(Request request, double progress);

    void onFailed(Request request, int errorCode, String errorMsg);
}
