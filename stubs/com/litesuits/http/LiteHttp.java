package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.NetException;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

/**
 * Stand-in for LiteHttp (com.litesuits.http): runs requests over java.net's HttpURLConnection,
 * telling the request's own listener and the global listener of start, success and failure.
 */
public class LiteHttp {
    private final HttpConfig config;

    LiteHttp(HttpConfig config) {
        this.config = config;
    }

    public static HttpConfig build(Context context) {
        return new HttpConfig(context);
    }

    public HttpConfig getConfig() {
        return config;
    }

    /** Runs the request on this thread; returns the answer or throws the failure. */
    public <T> Response<T> executeOrThrow(AbstractRequest<T> request) throws HttpException {
        request.applyConfig(config);
        Response<T> response = new Response<T>(request);
        HttpListener<T> listener = request.getHttpListener();
        GlobalHttpListener global = config.getGlobalHttpListener();
        long start = System.currentTimeMillis();
        if (listener != null) {
            listener.onStart(request);
        }
        try {
            checkNetwork();
            byte[] data = config.getHttpClient().connect(request, response, config);
            response.setUseTime(System.currentTimeMillis() - start);
            try {
                response.setResult(request.parse(data, "UTF-8"));
            } catch (Exception e) {
                throw new HttpClientException(e);
            }
            if (listener != null) {
                listener.onSuccess(response.getResult(), response);
            }
            if (global != null) {
                global.onSuccess(response.getResult(), response);
            }
            return response;
        } catch (HttpException e) {
            response.setUseTime(System.currentTimeMillis() - start);
            response.setException(e);
            if (response.getResult() == null && response.getRawString() != null) {
                try {
                    response.setResult(request.parse(response.getRawString().getBytes("UTF-8"), "UTF-8"));
                } catch (Exception ignored) {
                    // the failure stays the one reported
                }
            }
            if (listener != null) {
                listener.onFailure(e, response);
            }
            if (global != null) {
                global.onFailure(e, response);
            }
            throw e;
        }
    }

    private void checkNetwork() throws HttpNetException {
        Context context = config.getContext();
        if (!config.isDetectNetwork() || context == null) {
            return;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                throw new HttpNetException(NetException.NetworkNotAvilable);
            }
        } catch (SecurityException e) {
            // without the network-state permission the request is simply tried
        }
    }
}
