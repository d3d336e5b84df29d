package com.alipay.mobile.nebulax.engine.webview.f;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.webview.SystemWebView;

/** Makes the kernel web view a page's render shows its page in: the system web view. */
class WebViewProvider {
    private static final String logTag = NXUtils.LOG_TAG + ":WebViewProvider";
    private static final WebViewProvider INSTANCE = new WebViewProvider();

    static WebViewProvider getInstance() {
        return INSTANCE;
    }

    APWebView createWebView(String bizType, Activity activity, Bundle startParams, boolean isOrelWebView, Page page) {
        RVLogger.d(logTag, "createWebView for " + bizType + ", container activity " + isOrelWebView);
        return new SystemWebView(activity);
    }
}
