package com.alipay.mobile.nebulax.engine.common.highavailability;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * Extension point that judges, by a script run in the page's web view, whether a page shows a white
 * screen; the callback hears true only when a DSL error was found.
 */
public interface WhiteScreenCheckPoint extends Extension {
    void checkDSLError(H5Page h5Page, APWebView webView, boolean exitNBH5, DSLCheckCallback callback);

    void checkDSLError(H5Page h5Page, APWebView webView, boolean exitNBH5, long evaluateTimeout, DSLCheckCallback callback);
}
