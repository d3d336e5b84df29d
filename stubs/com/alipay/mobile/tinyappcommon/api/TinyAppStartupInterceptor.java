package com.alipay.mobile.tinyappcommon.api;

import android.os.Bundle;

/** Stand-in for the mini-app provider that adjusts a mini-app's start params as it loads; the host registers it. */
public interface TinyAppStartupInterceptor {
    void handleStartupParams(Bundle startParams);
}
