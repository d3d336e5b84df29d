package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point asked to show a page's loading view. */
public interface PageShowLoadingPoint extends Extension {
    void showLoading();
}
