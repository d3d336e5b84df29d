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
}
