package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when an app goes to the background. */
public interface AppPausePoint extends Extension {
    void onAppPause(App app);
}
