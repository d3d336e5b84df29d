package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point asked before an app's packages are looked up; it may change the load result. */
public interface AppLoadInterceptorPoint extends Extension {
    void intercept(String appId, Bundle startParams, Bundle sceneParams, AppLoadResult result);
}
