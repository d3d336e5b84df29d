package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point told when a page could not be loaded, with the error to show. */
public interface PageLoadErrorPoint extends Extension {
    void onPageLoadError(String url, int errorCode, String errorMessage, String errorStack);
}
