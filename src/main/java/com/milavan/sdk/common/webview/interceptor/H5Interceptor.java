/*
 * Makes sure H5Util's H5 service exists before the inherited interception runs, so the parent
 * always finds it ready.
 */
package com.milavan.sdk.common.webview.interceptor;

import android.support.annotation.NonNull;

import com.milavan.phoenix.Chain;
import com.milavan.sdk.common.util.H5Util;

/**
 * The SDK's H5 interceptor: the app's H5 service is set up through H5Util (with its config and
 * plug-ins) before the one.hybrid interceptor opens a cp://h5 page with it.
 */
public class H5Interceptor extends com.milavan.one.hybrid.h5.interceptor.H5Interceptor {

    public H5Interceptor(@NonNull final String tag) {
        super(tag);
    }

    @Override
    @NonNull
    public Chain intercept(@NonNull final Chain chain) {
        // Called only for its side effect; the returned service is discarded.
        H5Util.getH5Service();
        return super.intercept(chain);
    }
}
