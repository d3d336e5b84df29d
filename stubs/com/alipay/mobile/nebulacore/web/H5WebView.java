package com.alipay.mobile.nebulacore.web;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.alipay.mobile.nebula.webview.APWebChromeClient;
import com.alipay.mobile.nebula.webview.APWebMessage;
import com.alipay.mobile.nebula.webview.APWebMessagePort;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebula.webview.WebViewType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the H5 core's web view wrapper of a page (the web kernel is a host); only the
 * members its callers use. It keeps the URL it was told to load and its clients; no page runs in
 * it, so a script's result is null, and the messages posted to the page's window are kept for
 * the page (getPostedWebMessages).
 */
public class H5WebView implements APWebView {
    private final List<APWebMessage> postedWebMessages = new CopyOnWriteArrayList<>();
    private String url;
    private APWebViewClient webViewClient;
    private APWebChromeClient webChromeClient;

    /** Stops the page's loading; the web kernel is not in this build, so there is nothing to stop. */
    public void stopLoading() {
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onReceiveValue(null);
        }
    }

    @Override
    public void setWebViewClient(APWebViewClient client) {
        this.webViewClient = client;
    }

    @Override
    public void setWebChromeClient(APWebChromeClient client) {
        this.webChromeClient = client;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.url = baseUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public WebViewType getType() {
        return WebViewType.SYSTEM_BUILD_IN;
    }

    @Override
    public APWebMessagePort[] createWebMessageChannel() {
        return APWebMessagePort.createChannel();
    }

    @Override
    public void postWebMessage(APWebMessage message, Uri targetOrigin) {
        postedWebMessages.add(message);
    }

    /** The messages posted to the page's window, for the page's side. */
    public List<APWebMessage> getPostedWebMessages() {
        return postedWebMessages;
    }
}
