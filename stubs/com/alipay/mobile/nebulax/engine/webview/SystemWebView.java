package com.alipay.mobile.nebulax.engine.webview;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebHistoryItem;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the mini-app container's system-kernel web view: the H5 container's web view API
 * over Android's own WebView, each call handed on to it. Message channels to the page are the
 * container's two-ended ports; the page's script is not run here, so what is posted to the page's
 * window is kept (getPostedWebMessages) for the page's side.
 */
public class SystemWebView implements APWebView {
    private final WebView webView;
    private final List<APWebMessage> postedWebMessages = new CopyOnWriteArrayList<>();
    private boolean paused;

    public SystemWebView(Context context) {
        this.webView = new WebView(context);
    }

    /** The messages posted to the page's window, for the page's side. */
    public List<APWebMessage> getPostedWebMessages() {
        return postedWebMessages;
    }

    private static APWebBackForwardList toList(WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        List<APWebHistoryItem> items = new ArrayList<>();
        for (int i = 0; i < list.getSize(); i++) {
            WebHistoryItem item = list.getItemAtIndex(i);
            items.add(new APWebHistoryItem(item.getUrl(), item.getOriginalUrl(), item.getTitle()));
        }
        return new APWebBackForwardList(items, list.getCurrentIndex());
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String getVersion() {
        android.content.pm.PackageInfo info = WebView.getCurrentWebViewPackage();
        return info == null ? null : info.versionName;
    }

    @Override
    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void setWebViewClient(final APWebViewClient client) {
        webView.setWebViewClient(client == null ? null : new WebViewClient() {
            private long startTime;

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                startTime = android.os.SystemClock.elapsedRealtime();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(SystemWebView.this, url, android.os.SystemClock.elapsedRealtime() - startTime);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(SystemWebView.this, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void setWebChromeClient(final APWebChromeClient client) {
        webView.setWebChromeClient(client == null ? null : new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(SystemWebView.this, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(SystemWebView.this, newProgress);
            }
        });
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public APWebSettings getSettings() {
        final WebSettings settings = webView.getSettings();
        return new APWebSettings() {
            @Override
            public String getUserAgentString() {
                return settings.getUserAgentString();
            }

            @Override
            public void setUserAgentString(String userAgent) {
                settings.setUserAgentString(userAgent);
            }
        };
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        return APWebMessagePort.createChannel();
    }

    @Override
    public void postWebMessage(APWebMessage message, android.net.Uri targetOrigin) {
        postedWebMessages.add(message);
    }

    @Override
    public void setTextSize(int size) {
        webView.getSettings().setTextZoom(size);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }

    @Override
    public boolean zoomIn() {
        return webView.zoomIn();
    }

    @Override
    public boolean zoomOut() {
        return webView.zoomOut();
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        webView.setHorizontalScrollbarOverlay(overlay);
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        webView.setVerticalScrollbarOverlay(overlay);
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        return webView.overlayHorizontalScrollbar();
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        return webView.overlayVerticalScrollbar();
    }

    @Override
    public android.net.http.SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        // the system web view no longer keeps passwords
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    @Override
    public APWebBackForwardList saveState(android.os.Bundle outState) {
        return toList(webView.saveState(outState));
    }

    @Override
    public APWebBackForwardList restoreState(android.os.Bundle inState) {
        return toList(webView.restoreState(inState));
    }

    @Override
    public void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return webView.canGoBackOrForward(steps);
    }

    @Override
    public void goBackOrForward(int steps) {
        webView.goBackOrForward(steps);
    }

    @Override
    public boolean pageUp(boolean top) {
        return webView.pageUp(top);
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return webView.pageDown(bottom);
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        webView.setInitialScale(scaleInPercent);
    }

    @Override
    public void invokeZoomPicker() {
        webView.invokeZoomPicker();
    }

    @Override
    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public android.graphics.Bitmap getFavicon() {
        return webView.getFavicon();
    }

    @Override
    public int getProgress() {
        return webView.getProgress();
    }

    @Override
    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @Override
    public int getContentWidth() {
        return webView.getContentWidth();
    }

    @Override
    public void onPause() {
        paused = true;
        webView.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        webView.onResume();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void freeMemory() {
        webView.clearCache(false);
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        return toList(webView.copyBackForwardList());
    }

    @Override
    public void setDownloadListener(final APDownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        });
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public APHitTestResult getHitTestResult() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result == null ? null : new APHitTestResult(result.getType(), result.getExtra());
    }

    @Override
    public android.graphics.Picture capturePicture() {
        return webView.capturePicture();
    }

    @Override
    public android.view.View getView() {
        return webView;
    }

    @Override
    public void setScale(float scale) {
        webView.setInitialScale(Math.round(scale * 100));
    }

    @Override
    public float getScale() {
        return webView.getScale();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean status) {
        webView.setVerticalScrollBarEnabled(status);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean status) {
        webView.setHorizontalScrollBarEnabled(status);
    }

    @Override
    public void setOnScrollChangedCallback(final H5ScrollChangedCallback callback) {
        webView.setOnScrollChangeListener(callback == null ? null : new android.view.View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(android.view.View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                callback.onScroll(scrollX, scrollY);
            }
        });
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        return webView.dispatchKeyEvent(event);
    }

    @Override
    public boolean getCurrentPageSnapshot(android.graphics.Rect rect, android.graphics.Rect destRect, android.graphics.Bitmap bitmap, boolean needHeader, int snapshotResizeFactor) {
        if (bitmap == null) {
            return false;
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        if (rect != null) {
            canvas.translate(-rect.left, -rect.top);
        }
        webView.draw(canvas);
        return true;
    }
}
