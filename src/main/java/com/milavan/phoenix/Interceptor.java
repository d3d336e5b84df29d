/*
 * One step of a request chain: it gets the chain and returns it, altered or aborted.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;

public interface Interceptor {
    @NonNull
    Chain intercept(@NonNull Chain chain);
}
