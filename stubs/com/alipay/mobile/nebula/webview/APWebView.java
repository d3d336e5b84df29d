package com.alipay.mobile.nebula.webview;

/** Stand-in for the H5 container's web view abstraction (the host's web kernel). */
public interface APWebView {
    void loadUrl(String url);

    /** The web kernel's version. */
    String getVersion();

    /** Runs the script in the page; the callback hears its result. */
    void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback);

    /** The client told how the page's loading ends. */
    void setWebViewClient(APWebViewClient client);

    /** The client told the page's title and loading progress. */
    void setWebChromeClient(APWebChromeClient client);

    /** Loads the data as the page at baseUrl, with historyUrl as its history entry. */
    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    /** The URL of the page shown. */
    String getUrl();

    /** Which web kernel the view runs on. */
    WebViewType getType();

    /** The web view's settings; a web view that exposes none answers null. */
    default APWebSettings getSettings() {
        return null;
    }

    /** Two joined message ports, one to keep and one to hand to the page; a web view that has none answers null. */
    default APWebMessagePort[] createWebMessageChannel() {
        return null;
    }

    /** Posts the message (and the ports it carries) to the page's window. */
    default void postWebMessage(APWebMessage message, android.net.Uri targetOrigin) {
    }

    /* The rest of the web kernel's view API, as the page engine's adapter forwards it. */
    void setTextSize(int size);
    void addJavascriptInterface(Object object, String name);
    void setWebContentsDebuggingEnabled(boolean enabled);
    void flingScroll(int vx, int vy);
    boolean zoomIn();
    boolean zoomOut();
    void setHorizontalScrollbarOverlay(boolean overlay);
    void setVerticalScrollbarOverlay(boolean overlay);
    boolean overlayHorizontalScrollbar();
    boolean overlayVerticalScrollbar();
    android.net.http.SslCertificate getCertificate();
    void savePassword(String host, String username, String password);
    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
    String[] getHttpAuthUsernamePassword(String host, String realm);
    void destroy();
    void setNetworkAvailable(boolean networkUp);
    APWebBackForwardList saveState(android.os.Bundle outState);
    APWebBackForwardList restoreState(android.os.Bundle inState);
    void loadUrl(String url, java.util.Map<String, String> additionalHttpHeaders);
    void postUrl(String url, byte[] postData);
    void loadData(String data, String mimeType, String encoding);
    void stopLoading();
    void reload();
    boolean canGoBack();
    void goBack();
    boolean canGoForward();
    void goForward();
    boolean canGoBackOrForward(int steps);
    void goBackOrForward(int steps);
    boolean pageUp(boolean top);
    boolean pageDown(boolean bottom);
    void setInitialScale(int scaleInPercent);
    void invokeZoomPicker();
    String getOriginalUrl();
    String getTitle();
    android.graphics.Bitmap getFavicon();
    int getProgress();
    int getContentHeight();
    int getContentWidth();
    void onPause();
    void onResume();
    boolean isPaused();
    void freeMemory();
    void clearCache(boolean includeDiskFiles);
    void clearFormData();
    void clearHistory();
    void clearSslPreferences();
    APWebBackForwardList copyBackForwardList();
    void setDownloadListener(APDownloadListener listener);
    void removeJavascriptInterface(String name);
    APHitTestResult getHitTestResult();
    android.graphics.Picture capturePicture();
    android.view.View getView();
    void setScale(float scale);
    float getScale();
    void setVerticalScrollBarEnabled(boolean status);
    void setHorizontalScrollBarEnabled(boolean status);
    void setOnScrollChangedCallback(H5ScrollChangedCallback callback);
    int getScrollY();
    boolean dispatchKeyEvent(android.view.KeyEvent event);
    boolean getCurrentPageSnapshot(android.graphics.Rect rect, android.graphics.Rect destRect, android.graphics.Bitmap bitmap, boolean needHeader, int snapshotResizeFactor);
}
