package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Immutable chain step: proceed and abort return new chains and never change this one, so callers
 * must use the returned value.
 */
public class Chain {

    /**
     * 请求的 uri
     */
    @NonNull
    private final Uri requestUri;

    /**
     * 当前这条链路是否继续被拦截器拦截
     */
    private boolean proceed = true;

    public Chain(@NonNull Uri requestUri) {
        this.requestUri = requestUri;
    }

    private Chain(@NonNull Uri requestUri, boolean proceed) {
        this.requestUri = requestUri;
        this.proceed = proceed;
    }

    @NonNull
    public Uri request() {
        return requestUri;
    }

    @NonNull
    public Chain proceed(@NonNull Uri uri) {
        // Replaces the uri and marks the result as continuing, even when the current chain had
        // been aborted.
        return new Chain(uri, true);
    }

    @NonNull
    public Chain abort() {
        // Keeps the current uri and only stops further interception.
        return new Chain(requestUri, false);
    }

    public boolean isProceed() {
        return proceed;
    }
}
