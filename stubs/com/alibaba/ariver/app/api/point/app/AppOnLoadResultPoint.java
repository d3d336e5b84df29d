package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppLoadResult;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when an app has loaded. */
public interface AppOnLoadResultPoint extends Extension {
    void onLoadResult(App app, AppLoadResult result);
}
