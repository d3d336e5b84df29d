package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point called before an app starts loading. */
public interface AppLoadInterceptorPoint extends Extension {
    void intercept(String appId, Bundle extData, Bundle exitInfo, AppLoadResult result);
}
