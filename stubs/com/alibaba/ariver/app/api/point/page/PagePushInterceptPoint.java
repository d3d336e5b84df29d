package com.alibaba.ariver.app.api.point.page;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point that may change the route of a page being pushed (and its start params). */
public interface PagePushInterceptPoint extends Extension {
    /** The route to open: the given one, or a new one. */
    String interceptPushPage(App app, String route, Bundle startParams);
}
