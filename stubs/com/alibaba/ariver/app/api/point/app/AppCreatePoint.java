package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when an app node is created. */
public interface AppCreatePoint extends Extension {
    void onAppCreate(App app);
}
