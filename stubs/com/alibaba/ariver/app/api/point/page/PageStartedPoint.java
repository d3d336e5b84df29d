package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when a page starts loading a URL. */
public interface PageStartedPoint extends Extension {
    void onStarted(String url);
}
