/*
 * Writes cookies into the WebView's shared CookieManager and removes them again.
 * injectMultiLanguageCookie stores a language cookie under ".milavan.com". injectCookie finds a
 * segment containing "Domain" in each raw cookie string and stores the whole string under that
 * segment's value. clearCookies drops session and expired cookies. Both injectCookie and
 * clearCookies then persist the store, using flush on API 21 and later and CookieSyncManager on
 * older versions.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Locale;

import mtopsdk.common.util.TBSdkLog;

/**
 * Cookie相关的工具类
 */

public class CookieUtil {

    private static final String MULTI_LANGUAGE_KEY = "cn_account_lang";
    private static final String COOKIE_CONNECTOR_CHAR = "=";
    private static final String MILAVAN_DOMAIN = ".milavan.com";

    public static void injectMultiLanguageCookie(String language) {
        if (TextUtils.isEmpty(language)) {
            // A null or empty language falls back to Locale.CHINA's language code, giving the
            // cookie "cn_account_lang=zh".
            language = Locale.CHINA.getLanguage();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(MULTI_LANGUAGE_KEY);
        sb2.append(COOKIE_CONNECTOR_CHAR).append(language);
        if (CookieManager.getInstance() != null) {
            CookieManager.getInstance().setCookie(MILAVAN_DOMAIN, sb2.toString());
        }

    }


    /**
     * 向WebView的manager注入Cookie
     *
     * @param cookies 需要注入的cookie字符串
     * @param context 用于同步Cookie的Context
     */
    public static void injectCookie(String[] cookies, Context context) {
        // A null or empty array returns without touching or flushing the store.
        if (cookies != null && cookies.length != 0) {
            for (int i = 0; i < cookies.length; i++) {
                String temp = cookies[i];
                if (!TextUtils.isEmpty(temp)) {
                    CnLoginCookieUtils.parseCookie(temp);
                    TBSdkLog.d("injectCookie", "cookie: " + temp);

                    if (temp != null) {
                        String[] split = temp.split(";");

                        if (split != null && split.length > 0) {
                            for (int ii = 0; ii < split.length; ii++) {
                                // The match is a case-sensitive substring test, so "Domain="
                                // matches but "domain=" does not. For "sid=1;
                                // Domain=.milavan.com", the full original string is set under
                                // ".milavan.com", untrimmed and with all of its attributes.
                                if (split[ii].contains("Domain")) {
                                    String[] split1 = split[ii].split("=");
                                    if (split1 != null && split1.length == 2 && split1[1] != null) {
                                        setCookie(split1[1], temp);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // Persisting happens once, after every cookie in the array has been set.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(context).sync();
            }
        }
    }

    /**
     * 清除Cookie
     */
    public static void clearCookies(Context context) {
        try {
            // Persistent cookies that have not expired stay in the store. Throwable is caught so
            // that a WebView failure here is only logged.
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeExpiredCookie();
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(context).sync();
            }
        } catch (Throwable e) {
            TBSdkLog.d("clearCookies", "clearCookies exception");
        }
    }

    /**
     * Each set is wrapped separately, so one failing domain does not stop the remaining cookies in
     * injectCookie's loop.
     */
    private static void setCookie(String domain, String cookie) {
        try {
            CookieManager.getInstance().setCookie(domain, cookie);
        } catch (Exception e) {
            TBSdkLog.e("setCookie", "setCookie" + e.getMessage());
        }
    }
}
