/*
 * Loads one page at a time through the shared Volley request queue for the NetworkLoader contract.
 * loadNext builds sorted parameters from getRequestParams, adds the method name, and sends a
 * single request whose handler parses the response with parseJSONObject2ResultList and forwards
 * the result or the error to the RequestCallback. The request field doubles as the busy flag: it
 * is set when sending and cleared when a response arrives or on abort, so only one request runs at
 * a time. mRequestFinished is cleared at send and set again only by setRequestFinish or
 * abortIfRequesting, not by the response handlers.
 */
package com.milavan.sdk.common.base.adapter;

import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

public abstract class VolleyLoader<T> implements NetworkLoader<T> {
    private JsonObjectRequest request;
    public boolean mRequestFinished;

    @Override
    public boolean loadNext(long nextIndex, final RequestCallback requestCallback) {
        final String mMethod = getRequestMethod();
        // A second call while a request is pending, or one with no method name, sends nothing but
        // still reports finished, so callers stop their loading indicators.
        if (request != null || TextUtils.isEmpty(mMethod)) {
            requestCallback.onRequestFinished();
            return false;
        }
        mRequestFinished = false;
        TreeMap<String, String> params = getRequestParams(nextIndex);
        if (params == null) {
            // A TreeMap keeps the parameters sorted by key.
            params = new TreeMap<String, String>();
        }
        params.put("method", mMethod);

        CPJsonObjectRequest.RequestHandler mCPRequestHandler = new CPJsonObjectRequest.RequestHandler(){

            @Override
            public void onResponseSuccess(JSONObject jsonObject) {
                // Clearing the request before the callback lets the callback start the next page
                // at once.
                request = null;
                ResultList resultList = parseJSONObject2ResultList(jsonObject);
                requestCallback.onResponseSuccess(resultList);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                request = null;
                requestCallback.onResponseFailed(errorMsg);
            }
        };
        request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                mMethod.replace(".","_") + "_response", params, mCPRequestHandler);
        request.setTag("adapt_request");
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
        return true;
    }

    @Override
    public boolean isLoading() {
        return request != null;
    }

    @Override
    public void abortIfRequesting() {
        if (request != null) {
            // Cancels only this loader's own request, leaving other loaders' requests tagged
            // "adapt_request" running.
            request.cancel();
            request = null;
        }
        // Set even when nothing was in flight.
        mRequestFinished = true;
    }

    @Override
    public boolean isRequestFinished() {
        return mRequestFinished;
    }

    @Override
    public void setRequestFinish() {
        mRequestFinished = true;
    }
}
