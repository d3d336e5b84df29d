package com.alipay.mobile.nebulax.engine.webview.f;

import com.alibaba.ariver.engine.api.bridge.model.UrlVisitListener;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.ResourceInfo;
import com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.model.PageFinishedContext;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web view client of a web view render: when a page finishes it marks the render's back state
 * finished, tells the visit listener and the page's extensions; a load error goes to the page's
 * error extensions. It keeps the page's main documents by URL for the adapter.
 */
public class NXWebViewClient implements APWebViewClient {
    private static final String logTag = NXUtils.LOG_TAG + ":NXWebViewClient";

    private H5Page h5Page;
    private NXWebViewRender render;
    private H5ScriptLoader scriptLoader;
    private UrlVisitListener urlVisitListener;
    private final boolean isOrelWebView;
    private final Map<String, ResourceInfo> requestMap = new ConcurrentHashMap<>();

    NXWebViewClient(H5Page h5Page, NXWebViewRender render, H5ScriptLoader scriptLoader, UrlVisitListener urlVisitListener, boolean isOrelWebView) {
        this.h5Page = h5Page;
        this.render = render;
        this.scriptLoader = scriptLoader;
        this.urlVisitListener = urlVisitListener;
        this.isOrelWebView = isOrelWebView;
    }

    @Override
    public void onPageFinished(APWebView view, String url, long intervalFinished) {
        RVLogger.d(logTag, "onPageFinished " + url + " in " + intervalFinished + "ms");
        if (h5Page == null || render == null) {
            return;
        }
        ResourceInfo info = new ResourceInfo();
        info.mMimeType = "text/html";
        info.mIsMainDoc = true;
        info.mStart = System.currentTimeMillis() - intervalFinished;
        if (url != null) {
            requestMap.put(url, info);
        }
        render.updateBackPageStatus(CommonBackPerform.FINISHED);
        if (urlVisitListener != null) {
            urlVisitListener.onUrlVisit(url);
        }
        PageFinishedContext context = new PageFinishedContext();
        context.url = url;
        context.canGoBack = view != null && view.canGoBack();
        ExtensionPoint.as(PageFinishedPoint.class).node(h5Page).create().onPageFinish(context);
    }

    @Override
    public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
        RVLogger.w(logTag, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
        if (h5Page == null) {
            return;
        }
        ExtensionPoint.as(LoadErrorPagePoint.class).node(h5Page).create().onLoadErrorPage(failingUrl, errorCode);
    }

    /** The page's main documents by URL. */
    public Map<String, ResourceInfo> getRequestMap() {
        return requestMap;
    }

    void release() {
        h5Page = null;
        render = null;
        scriptLoader = null;
        urlVisitListener = null;
    }
}
