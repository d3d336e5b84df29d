package com.milavan.sdk.router;

import android.support.annotation.NonNull;

import com.milavan.android.log.CNLog;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;

/**
 * First request interceptor of Router: logs each route request and lets it go on unchanged; the
 * environment suffix and the H5 handling come from the interceptors after it.
 */
public class RouterRequestIntercepter implements Interceptor {
    private static final String TAG = "RouterRequestIntercepter";

    @Override
    @NonNull
    public Chain intercept(@NonNull Chain chain) {
        CNLog.v(TAG, "route request: " + chain.request());
        return chain;
    }
}
