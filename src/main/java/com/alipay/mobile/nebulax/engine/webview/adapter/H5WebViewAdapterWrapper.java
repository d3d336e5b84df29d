/*
 * Adapts an H5WebView to the NXH5WebViewAdapter interface by forwarding nearly every call
 * unchanged to the wrapped webView, so results and errors are those of H5WebView. The wrapper also
 * holds three collaborators that the webView does not supply here. An H5PageBridge receives
 * over-scroll listeners alongside the webView. An NXWebViewRender is asked for the current chrome
 * client. A client adapter is stored by setWebViewClientAdapter and returned by getWebViewClient.
 * onRelease ends the lifecycle by releasing the webView and dropping all four references, after
 * which only the few methods that check for null keep working.
 */
package com.alipay.mobile.nebulax.engine.webview.adapter;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.NXH5WebViewAdapter;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebula.refresh.H5OverScrollListener;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebBackForwardList;
import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.webview.f.H5PageBridge;
import com.alipay.mobile.nebulax.engine.webview.f.NXWebViewRender;

import java.util.Map;

public class H5WebViewAdapterWrapper implements NXH5WebViewAdapter {

    /**
     * Target of every delegating call; it is set in the constructor and cleared only by onRelease,
     * and most methods here assume it is still present.
     */
    private H5WebView webView;
    /**
     * Second receiver of over-scroll listeners; it may be null, which setH5OverScrollListener
     * tolerates.
     */
    private H5PageBridge overScrollHandler;
    /**
     * Held only so getWebViewClient can return it; it is never passed to the webView, unlike
     * setWebViewClient, which forwards an APWebViewClient straight to the webView.
     */
    private NXH5WebViewClientAdapter webViewClient;
    /**
     * Queried on every getWebChromeClient call rather than having its client cached here, so a
     * client replaced inside the provider is seen at once.
     */
    private NXWebViewRender chromeClientProvider;

    /**
     * No client adapter is taken here; getWebViewClient returns null until setWebViewClientAdapter
     * has been called.
     */
    public H5WebViewAdapterWrapper(NXWebViewRender chromeClientProvider, H5WebView webView, H5PageBridge overScrollHandler) {
        this.webView = webView;
        this.overScrollHandler = overScrollHandler;
        this.chromeClientProvider = chromeClientProvider;
    }

    /**
     * Replaces any earlier adapter, and passing null clears it.
     */
    public void setWebViewClientAdapter(NXH5WebViewClientAdapter webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public int getWebViewIndex() {
        return webView.getWebViewIndex();
    }

    @Override
    public void init(boolean delayCreate) {
        webView.init(delayCreate);
    }

    @Override
    public void setTextSize(int size) {
        webView.setTextSize(size);
    }

    @Override
    public APWebSettings.TextSize getTextSize(int textSize) {
        return webView.getTextSize(textSize);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void execJavaScript4EmbedView(String javascript, IH5EmbedViewJSCallback jsCallback) {
        webView.execJavaScript4EmbedView(javascript, jsCallback);
    }

    /**
     * The same listener is registered with both the bridge and the webView, each only if present,
     * so over-scroll events from either source reach one listener; after onRelease both are null
     * and the call does nothing.
     */
    @Override
    public void setH5OverScrollListener(H5OverScrollListener overScrollListener) {
        if(overScrollHandler != null) {
            overScrollHandler.setH5OverScrollListener(overScrollListener);
        }
        if(webView != null) {
            webView.setH5OverScrollListener(overScrollListener);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        webView.setWebContentsDebuggingEnabled(enabled);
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
    public SslCertificate getCertificate() {
        return webView.getCertificate();
    }

    @Override
    public void savePassword(String host, String username, String password) {
        webView.savePassword(host, username, password);
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        webView.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webView.getHttpAuthUsernamePassword(host, realm);
    }

    /**
     * Forwards destroy only; unlike onRelease it keeps the reference and the collaborators, so the
     * wrapper still points at the destroyed webView.
     */
    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        webView.setNetworkAvailable(networkUp);
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        return webView.saveState(outState);
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        return webView.restoreState(inState);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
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
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void evaluateJavascript(String javascript, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(javascript, resultCallback);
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
    public String getUrl() {
        return webView.getUrl();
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
    public Bitmap getFavicon() {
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
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public boolean isPaused() {
        return webView.isPaused();
    }

    @Override
    public void freeMemory() {
        webView.freeMemory();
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
        return webView.copyBackForwardList();
    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    /**
     * Sets the client on the webView itself; the adapter returned by getWebViewClient is separate
     * and is not changed by this call.
     */
    @Override
    public void setWebViewClient(APWebViewClient client) {
        webView.setWebViewClient(client);
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    /**
     * Calls onRelease on the webView before dropping the reference, then nulls every field. A
     * second call skips the webView step because the reference is already null.
     */
    @Override
    public void onRelease() {
        if(webView != null) {
            webView.onRelease();
            webView = null;
        }
        chromeClientProvider = null;
        overScrollHandler = null;
        webViewClient = null;
    }

    @Override
    public APWebSettings getSettings() {
        return webView.getSettings();
    }

    @Override
    public APHitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }

    @Override
    public Picture capturePicture() {
        return webView.capturePicture();
    }

    @Override
    public void setAPWebViewListener(APWebViewListener webViewListener) {
        webView.setAPWebViewListener(webViewListener);
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    /**
     * Returns null instead of dereferencing once the wrapper has been released.
     */
    @Override
    public WebViewType getType() {
        return webView == null ? null : webView.getType();
    }

    @Override
    public String getVersion() {
        return webView.getVersion();
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        return webView.getH5NumInputKeyboard();
    }

    @Override
    public H5Plugin getH5NativeInput() {
        return webView.getH5NativeInput();
    }

    @Override
    public void setScale(float scale) {
        webView.setScale(scale);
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
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {
        webView.setOnScrollChangedCallback(callback);
    }

    @Override
    public int getScrollY() {
        return webView.getScrollY();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return webView.dispatchKeyEvent(event);
    }

    /**
     * Every snapshot argument is passed through untouched, so any use of snapshotResizeFactor or
     * needHeader happens inside the webView.
     */
    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect destRect, Bitmap bitmap, boolean needHeader, int snapshotResizeFactor) {
        return webView.getCurrentPageSnapshot(rect, destRect, bitmap, needHeader, snapshotResizeFactor);
    }

    /**
     * Returns null after onRelease rather than failing, so callers may still ask for the page.
     */
    @Override
    public H5Page getH5Page() {
        return webView == null ? null : webView.getH5Page();
    }

    @Override
    public APWebView getInternalContentView() {
        return webView.getInternalContentView();
    }

    /**
     * Returns the adapter from setWebViewClientAdapter, not anything read from the webView; it is
     * null before that setter runs and after onRelease.
     */
    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * Reads through the provider each time; the result is null when no provider was given or after
     * onRelease.
     */
    @Override
    public APWebChromeClient getWebChromeClient() {
        return chromeClientProvider != null ? chromeClientProvider.getChromeClient() : null;
    }

    @Override
    public void getStartupPerformanceStatistics(ValueCallback<String> callback) {
        webView.getStartupPerformanceStatistics(callback);
    }

    @Override
    public boolean isFirstCreateWebview() {
        // Reports false rather than failing once the webView has been released.
        return webView != null ? webView.isFirstCreateWebview() : false;
    }
}
