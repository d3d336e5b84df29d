package com.alipay.mobile.cookie;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/** Stand-in for the container's pluggable cookie manager interface. */
public interface IAlipayCookieManager {
    void removeAllCookies(ValueCallback<Boolean> callback);

    void removeAllCookie();

    String getCookie(String url);

    void setCookie(String url, String value);

    void setAcceptCookie(boolean accept);

    void flush();

    void setAcceptThirdPartyCookies(WebView webView, boolean accept);

    void setCookie(String url, String value, ValueCallback<Boolean> callback);
}
