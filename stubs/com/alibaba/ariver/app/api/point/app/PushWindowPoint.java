package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point asked before a page pushes a new window; true takes the push over. */
public interface PushWindowPoint extends Extension {
    boolean handlePushWindow(Page page, String url, Bundle startParams, Bundle extra);
}
