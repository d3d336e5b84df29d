package com.alipay.mobile.cookie;

import android.webkit.CookieManager;

/** Stand-in for the container's cookie manager: a custom manager when the host sets one, else the web view's CookieManager. */
public class AlipayCookieManager {
    private static final AlipayCookieManager INSTANCE = new AlipayCookieManager();
    private IAlipayCookieManager custom;

    public static AlipayCookieManager getInstance() {
        return INSTANCE;
    }

    public void setAcceptCookie(boolean accept) {
        if (custom != null) {
            custom.setAcceptCookie(accept);
            return;
        }
        CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        if (custom != null) {
            custom.setCookie(url, value);
            return;
        }
        CookieManager.getInstance().setCookie(url, value);
    }

    public String getCookie(String url) {
        if (custom != null) {
            return custom.getCookie(url);
        }
        return CookieManager.getInstance().getCookie(url);
    }

    public void flush() {
        if (custom != null) {
            custom.flush();
            return;
        }
        CookieManager.getInstance().flush();
    }

    public void setCustomCookieManager(IAlipayCookieManager manager) {
        custom = manager;
    }
}
