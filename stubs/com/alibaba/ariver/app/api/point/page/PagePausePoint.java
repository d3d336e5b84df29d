package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when a page pauses. */
public interface PagePausePoint extends Extension {
    void onPagePause(Page page);
}
