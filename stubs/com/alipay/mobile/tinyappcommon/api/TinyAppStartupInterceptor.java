package com.alipay.mobile.tinyappcommon.api;

import android.os.Bundle;

/** Stand-in for the mini-app provider that adjusts a mini-app's start params as it loads; the host registers it. */
public interface TinyAppStartupInterceptor {
    void handleStartupParams(Bundle startParams);

    /** Adjusts the params of a mini-app brought back to the front, on its top page. */
    default void handlerAppResume(com.alipay.mobile.h5container.api.H5Page page, Bundle params) {
    }
}
