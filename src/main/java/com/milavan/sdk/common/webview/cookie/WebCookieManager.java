package com.milavan.sdk.common.webview.cookie;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.List;

/**
 * Puts cookies for a domain into the WebView cookie store, so pages of that domain get them.
 */
public class WebCookieManager {

    public static void setCookie(Context context, String domain, List<String> cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookies != null) {
            for (String cookie : cookies) {
                cookieManager.setCookie(domain, cookie + "; domain=" + domain + "; path=/");
            }
        }
        cookieManager.flush();
    }
}
