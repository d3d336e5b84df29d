package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app engine's extension point told when a page fails to load a URL. */
public interface LoadErrorPagePoint extends Extension {
    void onLoadErrorPage(String url, int errorCode);
}
