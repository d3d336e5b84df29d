package com.alipay.mobile.nebulax.engine.cube.legacy;

import android.content.Context;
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
import com.alipay.mobile.nebulax.engine.cube.viewwarp.NXBaseViewCubeView;
import java.util.Map;

/**
 * Stand-in for the mini-app engine's legacy web view adapter of a cube render (the legacy H5 page
 * layer is the engine's): the calls of the legacy page API go to the web view the render poses
 * as; its client adapter and page are the ones it was given.
 */
public class LegacyCubeH5WebViewAdapter implements NXH5WebViewAdapter {
    private final NXBaseViewCubeView render;
    private final H5Page h5Page;
    private Context context;
    private NXH5WebViewClientAdapter clientAdapter;

    public LegacyCubeH5WebViewAdapter(NXBaseViewCubeView render, H5Page h5Page) {
        this.render = render;
        this.h5Page = h5Page;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setLegacyCubeH5WebViewClientAdapter(NXH5WebViewClientAdapter clientAdapter) {
        this.clientAdapter = clientAdapter;
    }

    @Override
    public int getWebViewIndex() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getWebViewIndex() : 0;
    }

    @Override
    public void init(boolean delayCreate) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.init(delayCreate);
        }
    }

    @Override
    public void setTextSize(int size) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setTextSize(size);
        }
    }

    @Override
    public APWebSettings.TextSize getTextSize(int textSize) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getTextSize(textSize) : null;
    }

    @Override
    public void loadUrl(String url) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void execJavaScript4EmbedView(String javascript, IH5EmbedViewJSCallback jsCallback) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.execJavaScript4EmbedView(javascript, jsCallback);
        }
    }

    @Override
    public void setH5OverScrollListener(H5OverScrollListener overScrollListener) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setH5OverScrollListener(overScrollListener);
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.addJavascriptInterface(object, name);
        }
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setWebContentsDebuggingEnabled(enabled);
        }
    }

    @Override
    public void flingScroll(int vx, int vy) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.flingScroll(vx, vy);
        }
    }

    @Override
    public boolean zoomIn() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.zoomIn() : false;
    }

    @Override
    public boolean zoomOut() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.zoomOut() : false;
    }

    @Override
    public void setHorizontalScrollbarOverlay(boolean overlay) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setHorizontalScrollbarOverlay(overlay);
        }
    }

    @Override
    public void setVerticalScrollbarOverlay(boolean overlay) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setVerticalScrollbarOverlay(overlay);
        }
    }

    @Override
    public boolean overlayHorizontalScrollbar() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.overlayHorizontalScrollbar() : false;
    }

    @Override
    public boolean overlayVerticalScrollbar() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.overlayVerticalScrollbar() : false;
    }

    @Override
    public SslCertificate getCertificate() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getCertificate() : null;
    }

    @Override
    public void savePassword(String host, String username, String password) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.savePassword(host, username, password);
        }
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getHttpAuthUsernamePassword(host, realm) : null;
    }

    @Override
    public void destroy() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setNetworkAvailable(networkUp);
        }
    }

    @Override
    public APWebBackForwardList saveState(Bundle outState) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.saveState(outState) : null;
    }

    @Override
    public APWebBackForwardList restoreState(Bundle inState) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.restoreState(inState) : null;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.postUrl(url, postData);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    @Override
    public void evaluateJavascript(String javascript, ValueCallback<String> resultCallback) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.evaluateJavascript(javascript, resultCallback);
        }
    }

    @Override
    public void stopLoading() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void reload() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean canGoBack() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.canGoBack() : false;
    }

    @Override
    public void goBack() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.goBack();
        }
    }

    @Override
    public boolean canGoForward() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.canGoForward() : false;
    }

    @Override
    public void goForward() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.goForward();
        }
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.canGoBackOrForward(steps) : false;
    }

    @Override
    public void goBackOrForward(int steps) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.goBackOrForward(steps);
        }
    }

    @Override
    public boolean pageUp(boolean top) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.pageUp(top) : false;
    }

    @Override
    public boolean pageDown(boolean bottom) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.pageDown(bottom) : false;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setInitialScale(scaleInPercent);
        }
    }

    @Override
    public void invokeZoomPicker() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.invokeZoomPicker();
        }
    }

    @Override
    public String getUrl() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getUrl() : null;
    }

    @Override
    public String getOriginalUrl() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getOriginalUrl() : null;
    }

    @Override
    public String getTitle() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getTitle() : null;
    }

    @Override
    public Bitmap getFavicon() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getFavicon() : null;
    }

    @Override
    public int getProgress() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getProgress() : 0;
    }

    @Override
    public int getContentHeight() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getContentHeight() : 0;
    }

    @Override
    public int getContentWidth() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getContentWidth() : 0;
    }

    @Override
    public void onPause() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public boolean isPaused() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.isPaused() : false;
    }

    @Override
    public void freeMemory() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.freeMemory();
        }
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearFormData() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.clearFormData();
        }
    }

    @Override
    public void clearHistory() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.clearHistory();
        }
    }

    @Override
    public void clearSslPreferences() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.clearSslPreferences();
        }
    }

    @Override
    public APWebBackForwardList copyBackForwardList() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.copyBackForwardList() : null;
    }

    @Override
    public void setDownloadListener(APDownloadListener listener) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setDownloadListener(listener);
        }
    }

    @Override
    public void setWebViewClient(APWebViewClient client) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public void removeJavascriptInterface(String name) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.removeJavascriptInterface(name);
        }
    }

    @Override
    public void onRelease() {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.onRelease();
        }
    }

    @Override
    public APWebSettings getSettings() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getSettings() : null;
    }

    @Override
    public APHitTestResult getHitTestResult() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getHitTestResult() : null;
    }

    @Override
    public Picture capturePicture() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.capturePicture() : null;
    }

    @Override
    public void setAPWebViewListener(APWebViewListener webViewListener) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setAPWebViewListener(webViewListener);
        }
    }

    @Override
    public View getView() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getView() : null;
    }

    @Override
    public WebViewType getType() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getType() : null;
    }

    @Override
    public String getVersion() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getVersion() : null;
    }

    @Override
    public H5Plugin getH5NumInputKeyboard() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getH5NumInputKeyboard() : null;
    }

    @Override
    public H5Plugin getH5NativeInput() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getH5NativeInput() : null;
    }

    @Override
    public void setScale(float scale) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setScale(scale);
        }
    }

    @Override
    public float getScale() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getScale() : 0f;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean status) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(status);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean status) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(status);
        }
    }

    @Override
    public void setOnScrollChangedCallback(H5ScrollChangedCallback callback) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.setOnScrollChangedCallback(callback);
        }
    }

    @Override
    public int getScrollY() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getScrollY() : 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.dispatchKeyEvent(event) : false;
    }

    @Override
    public boolean getCurrentPageSnapshot(Rect rect, Rect destRect, Bitmap bitmap, boolean needHeader, int snapshotResizeFactor) {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getCurrentPageSnapshot(rect, destRect, bitmap, needHeader, snapshotResizeFactor) : false;
    }

    @Override
    public H5Page getH5Page() {
        return h5Page;
    }

    @Override
    public APWebView getInternalContentView() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getInternalContentView() : null;
    }

    @Override
    public NXH5WebViewClientAdapter getWebViewClient() {
        return clientAdapter;
    }

    @Override
    public APWebChromeClient getWebChromeClient() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.getWebChromeClient() : null;
    }

    @Override
    public void getStartupPerformanceStatistics(ValueCallback<String> callback) {
        H5WebView webView = render.getH5WebView();
        if (webView != null) {
            webView.getStartupPerformanceStatistics(callback);
        }
    }

    @Override
    public boolean isFirstCreateWebview() {
        H5WebView webView = render.getH5WebView();
        return webView != null ? webView.isFirstCreateWebview() : false;
    }
}
