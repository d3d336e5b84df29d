package com.alipay.mobile.nebulax.engine.webview.f;

import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alipay.mobile.nebulacore.web.H5WebView;

/**
 * Back press on a web view render: with the "back" behaviour the web view goes back in its own
 * history while it can; otherwise (or at its first page) the press is left to the page.
 */
class NXBackPerform extends CommonBackPerform {
    private final NXWebViewRender render;

    NXBackPerform(NXWebViewRender render) {
        super(render);
        this.render = render;
    }

    @Override
    public void performBack(GoBackCallback backCallback) {
        H5WebView webView = render.getH5WebView();
        boolean handled = false;
        if (webView != null && getBackBehavior() == BACK_BEHAVIOR_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        }
        if (backCallback != null) {
            backCallback.afterProcess(handled);
        }
    }
}
