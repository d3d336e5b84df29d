package com.alipay.mobile.nebulax.engine.webview.f;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedTitlePoint;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;

/** The chrome client of a web view render: tells the page's extensions the title the page got. */
public class NXWebChromeClient implements APWebChromeClient {
    private static final String logTag = NXUtils.LOG_TAG + ":NXWebChromeClient";

    private H5Page h5Page;
    private NXWebViewRender render;
    private H5ScriptLoader scriptLoader;
    private final boolean isOrelWebView;

    NXWebChromeClient(H5Page h5Page, NXWebViewRender render, H5ScriptLoader scriptLoader, boolean isOrelWebView) {
        this.h5Page = h5Page;
        this.render = render;
        this.scriptLoader = scriptLoader;
        this.isOrelWebView = isOrelWebView;
    }

    @Override
    public void onReceivedTitle(APWebView view, String title) {
        if (h5Page == null) {
            return;
        }
        ExtensionPoint.as(ReceivedTitlePoint.class).node(h5Page).create().onReceivedTitle(view == null ? null : view.getUrl(), title);
    }

    @Override
    public void onProgressChanged(APWebView view, int newProgress) {
        RVLogger.d(logTag, "progress " + newProgress);
    }

    void release() {
        h5Page = null;
        render = null;
        scriptLoader = null;
    }
}
