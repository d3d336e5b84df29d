package com.alipay.mobile.nebulacore.web;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebulax.engine.webview.f.H5PageBridge;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the H5 core's web view of a page (the web kernel is a host): it wraps the kernel's
 * view that the page engine made (for example the system web view) and hands each call on to it;
 * made without one (a render that only poses as a web view), it does nothing and answers empty.
 * It numbers the web views made, keeps the page, its params and chrome client, and maps text
 * sizes to the kernel's zoom steps; the native input plug-ins are the page engine's (none here).
 */
public class H5WebView implements APWebView {
    private static final AtomicInteger WEB_VIEW_COUNT = new AtomicInteger();

    private final APWebView webView;
    private final H5Page h5Page;
    private final Bundle params;
    private final H5PageBridge pageBridge;
    private final int webViewIndex;
    private APWebChromeClient webChromeClient;
    private APWebViewListener webViewListener;
    private H5OverScrollListener overScrollListener;
    private boolean allowFileAccess;
    private boolean released;

    public H5WebView() {
        this(null, null, null, null, null);
    }

    public H5WebView(Activity activity, H5Page h5Page, Bundle params, APWebView webView, H5PageBridge pageBridge) {
        this.webView = webView;
        this.h5Page = h5Page;
        this.params = params;
        this.pageBridge = pageBridge;
        this.webViewIndex = WEB_VIEW_COUNT.incrementAndGet();
    }

    /** Sets the web view up; allowFileAccess lets a page at a file URL read local files. */
    public void init(boolean allowFileAccess) {
        this.allowFileAccess = allowFileAccess;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    /** Whether this is the first web view made in the process. */
    public boolean isFirstCreateWebview() {
        return webViewIndex == 1;
    }

    public H5Page getH5Page() {
        return h5Page;
    }

    public APWebView getInternalContentView() {
        return webView;
    }

    public APWebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setAPWebViewListener(APWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public void setH5OverScrollListener(H5OverScrollListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    /** The kernel's text size step nearest to the size in percent. */
    public APWebSettings.TextSize getTextSize(int textSize) {
        APWebSettings.TextSize nearest = APWebSettings.TextSize.NORMAL;
        for (APWebSettings.TextSize size : APWebSettings.TextSize.values()) {
            if (Math.abs(size.value - textSize) < Math.abs(nearest.value - textSize)) {
                nearest = size;
            }
        }
        return nearest;
    }

    /** Runs the script for an embedded view and hands its result to the callback. */
    public void execJavaScript4EmbedView(String javascript, final IH5EmbedViewJSCallback jsCallback) {
        evaluateJavascript(javascript, new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (jsCallback != null) {
                    jsCallback.onReceiveValue(value);
                }
            }
        });
    }

    public H5Plugin getH5NativeInput() {
        return null;
    }

    public H5Plugin getH5NumInputKeyboard() {
        return null;
    }

    /** The kernel's start-up timings; the system kernel has none. */
    public void getStartupPerformanceStatistics(android.webkit.ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue(null);
        }
    }

    /** Lets go of the kernel's view once its page is gone. */
    public void onRelease() {
        if (!released) {
            released = true;
            destroy();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public String getVersion() {
        return webView != null ? webView.getVersion() : null;
    }

    @Override
    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        if (webView != null) {
            webView.evaluateJavascript(script, resultCallback);
        }
    }

    @Override
    public void setWebViewClient(com.alipay.mobile.nebula.webview.APWebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    @Override
    public void setWebChromeClient(com.alipay.mobile.nebula.webview.APWebChromeClient client) {
        this.webChromeClient = client;
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public String getUrl() {
        return webView != null ? webView.getUrl() : null;
    }

    @Override
    public com.alipay.mobile.nebula.webview.WebViewType getType() {
        return webView != null ? webView.getType() : null;
    }

    @Override
    public com.alipay.mobile.nebula.webview.APWebSettings getSettings() {
        return webView != null ? webView.getSettings() : null;
    }

    @Override
    public com.alipay.mobile.nebula.webview.APWebMessagePort[] createWebMessageChannel() {
        return webView != null ? webView.createWebMessageChannel() : null;
    }

    @Override
    public void postWebMessage(com.alipay.mobile.nebula.webview.APWebMessage message, android.net.Uri targetOrigin) {
        if (webView != null) {
            webView.postWebMessage(message, targetOrigin);
        }
    }

    @Override
    public void setTextSize(int size) {
        if (webView != null) {
            webView.setTextSize(size);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        if (webView != null) {
            webView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    @Override
    public void flingScroll(int vx, int vy) {
        if (webView != null) {
            webView.flingScroll(vx, vy);
        }
    }

    @Override
    public boolean zoomIn() {
        return webView != null ? webView.zoomIn() : false;
    }

    @Override
    public boolean zoomOut() {
        return webView != null ? webView.zoomOut() : false;
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView != null ? webView.overlayHorizontalScrollbar() : false;
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView != null ? webView.overlayVerticalScrollbar() : false;
    }

    @Override
    public android.net.http.SslCertificate getCertificate() {
        return webView != null ? webView.getCertificate() : null;
    }

    @Override
    public void savePassword(String host, String username, String password) {
        if (webView != null) {
            webView.savePassword(host, username, password);
        }
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView != null ? webView.getHttpAuthUsernamePassword(host, realm) : null;
    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        if (webView != null) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public com.alipay.mobile.nebula.webview.APWebBackForwardList saveState(android.os.Bundle outState) {
        return webView != null ? webView.saveState(outState) : null;
    }

    @Override
    public com.alipay.mobile.nebula.webview.APWebBackForwardList restoreState(android.os.Bundle inState) {
        return webView != null ? webView.restoreState(inState) : null;
    }

    @Override
    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        if (webView != null) {
            webView.postUrl(url, postData);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean canGoBack() {
        return webView != null ? webView.canGoBack() : false;
    }

    @Override
    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        return webView != null ? webView.canGoForward() : false;
    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return webView != null ? webView.canGoBackOrForward(steps) : false;
    }

    @Override
    public void goBackOrForward(int steps) {
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    @Override
    public boolean pageUp(boolean top) {
        return webView != null ? webView.pageUp(top) : false;
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return webView != null ? webView.pageDown(bottom) : false;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public void invokeZoomPicker() {
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    @Override
    public String getOriginalUrl() {
        return webView != null ? webView.getOriginalUrl() : null;
    }

    @Override
    public String getTitle() {
        return webView != null ? webView.getTitle() : null;
    }

    @Override
    public android.graphics.Bitmap getFavicon() {
        return webView != null ? webView.getFavicon() : null;
    }

    @Override
    public int getProgress() {
        return webView != null ? webView.getProgress() : 0;
    }

    @Override
    public int getContentHeight() {
        return webView != null ? webView.getContentHeight() : 0;
    }

    @Override
    public int getContentWidth() {
        return webView != null ? webView.getContentWidth() : 0;
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public boolean isPaused() {
        return webView != null ? webView.isPaused() : false;
    }

    @Override
    public void freeMemory() {
        if (webView != null) {
            webView.freeMemory();
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        if (webView != null) {
            webView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearFormData() {
        if (webView != null) {
            webView.clearFormData();
        }
    }

    @Override
    public void clearHistory() {
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void clearSslPreferences() {
        if (webView != null) {
            webView.clearSslPreferences();
        }
    }

    @Override
    public com.alipay.mobile.nebula.webview.APWebBackForwardList copyBackForwardList() {
        return webView != null ? webView.copyBackForwardList() : null;
    }

    @Override
    public void setDownloadListener(com.alipay.mobile.nebula.webview.APDownloadListener listener) {
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    @Override
    public com.alipay.mobile.nebula.webview.APHitTestResult getHitTestResult() {
        return webView != null ? webView.getHitTestResult() : null;
    }

    @Override
    public android.graphics.Picture capturePicture() {
        return webView != null ? webView.capturePicture() : null;
    }

    @Override
    public android.view.View getView() {
        return webView != null ? webView.getView() : null;
    }

    @Override
    public void setScale(float scale) {
        if (webView != null) {
            webView.setScale(scale);
        }
    }

    @Override
    public float getScale() {
        return webView != null ? webView.getScale() : 0f;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean status) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(status);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean status) {
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(status);
        }
    }

    @Override
    public void setOnScrollChangedCallback(com.alipay.mobile.nebula.webview.H5ScrollChangedCallback callback) {
        if (webView != null) {
            webView.setOnScrollChangedCallback(callback);
        }
    }

    @Override
    public int getScrollY() {
        return webView != null ? webView.getScrollY() : 0;
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        return webView != null ? webView.dispatchKeyEvent(event) : false;
    }

    @Override
    public boolean getCurrentPageSnapshot(android.graphics.Rect rect, android.graphics.Rect destRect, android.graphics.Bitmap bitmap, boolean needHeader, int snapshotResizeFactor) {
        return webView != null ? webView.getCurrentPageSnapshot(rect, destRect, bitmap, needHeader, snapshotResizeFactor) : false;
    }
}
