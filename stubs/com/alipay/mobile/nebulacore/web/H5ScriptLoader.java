package com.alipay.mobile.nebulacore.web;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

/**
 * Stand-in for the H5 core's loader of the container's scripts into a page (the JS bridge and the
 * business scripts come with the page engine, a host): it sets view params and loads a script by
 * URL into the web view; the bridge and business flags stay off until a page engine loads them.
 */
public class H5ScriptLoader {
    public boolean bizLoaded;
    public boolean bridgeLoaded;
    private final H5Page page;
    private final APWebView webView;

    public H5ScriptLoader(H5Page page, APWebView webView) {
        this.page = page;
        this.webView = webView;
    }

    /** Hands the page a view param through its script. */
    public void setParamsToWebPage(String key, String value) {
        if (webView != null) {
            webView.evaluateJavascript("window.__nebulaViewParams = window.__nebulaViewParams || {}; window.__nebulaViewParams["
                    + com.alibaba.fastjson.JSON.toJSONString(key) + "] = " + com.alibaba.fastjson.JSON.toJSONString(value) + ";", null);
        }
    }

    /** Adds the script at the URL to the page. */
    public void loadDynamicJs4Jsapi(APWebView target, String jsUrl) {
        if (target != null) {
            target.evaluateJavascript("(function(){var s=document.createElement('script');s.src="
                    + com.alibaba.fastjson.JSON.toJSONString(jsUrl) + ";document.head.appendChild(s);})();", null);
        }
    }
}
