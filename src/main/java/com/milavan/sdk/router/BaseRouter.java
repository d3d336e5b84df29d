/*
 * Keeps a table from page name to RouterModel and offers one registration method per page kind.
 * Each method builds a RouterModel with a container, a URL and sometimes the single-task flag,
 * then stores it under the page name, replacing any earlier entry of that name. The bundle-based
 * methods pick a base URL from CourierSDK's current SDKEnv and append the product code, package,
 * version and page path. registerRoutes swaps the table for the caller's map, so subclasses call
 * it first and their later add calls then fill that map.
 */
package com.milavan.sdk.router;

import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;

import java.util.HashMap;

public abstract class BaseRouter {

    public static final String WEEX_URL_DAILY = "https://assets-daily.milavan-inc.com/";

    public static final String WEEX_URL_PRE_ONLINE = "https://cn.alicdn.com/";

    public static final String WEEX_URL_ONLINE = "https://cn.alicdn.com/";

    public static final String WEEX2_URL_PRE = "https://dev.g.alicdn.com/";

    public static final String WEEX2_URL_ONLINE = "https://g.alicdn.com/";

    public static final String WINDVANE_URL_PRE = "https://page-pre.milavan.com/";

    public static final String WINDVANE_URL_ONLINE = "https://page.milavan.com/";

    /**
     * Replaced wholesale by registerRoutes; every add method writes into whichever map is current
     * at the moment it is called.
     */
    private HashMap<String, RouterModel> mUrlMaps = new HashMap<>();

    /**
     * 注册页面
     */
    public void addPage(final String name, final String url) {
        // Plain pages get only a URL; no container is set here.
        RouterModel model = new RouterModel();
        model.url = url;
        mUrlMaps.put(name, model);
    }

    public void addWeexPage(final String productCode, final String weatherNightPackage, final String bundleVersion, final String pageName, final String pagePath, final String pageVersion) {

        // pageVersion wins unless it is empty or the literal string "null". For example,
        // bundleVersion "1.1.0" with pageVersion null gives "1.1.0", and with pageVersion "1.2.0"
        // gives "1.2.0".
        String latestVersion = bundleVersion;
        if (!TextUtils.isEmpty(pageVersion) && !pageVersion.equals("null")) {
            latestVersion = pageVersion;
        }
        // An empty page name registers nothing, so the call is silently dropped.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        String baseUrl;
        // ONLINE and any unlisted environment share the online base; DAILY and PRE_ONLINE each get
        // their own constant.
        switch (sdkEnv) {
            case ONLINE:
            default:
                baseUrl = WEEX_URL_ONLINE;
                break;
            case DAILY:
                baseUrl = WEEX_URL_DAILY;
                break;
            case PRE_ONLINE:
                baseUrl = WEEX_URL_PRE_ONLINE;
                break;
        }

        // Example: product "p", package "k", version "1.1.0" and path "a.js" give the base
        // followed by "p/k/1.1.0/a.js". The path is appended as given, with no slash trimming.
        String targetUrl = baseUrl + productCode + "/" + weatherNightPackage + "/" + latestVersion + "/" + pagePath;
        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.WEEX;
        model.url = targetUrl;
        mUrlMaps.put(pageName, model);
    }

    public void addWeexSinglePage(final String productCode, final String weatherNightPackage, final String bundleVersion, final String pageName, final String pagePath, final String pageVersion) {

        // Builds the URL exactly as addWeexPage does; the only difference is that the model is
        // marked isSingleTask.
        String latestVersion = bundleVersion;
        if (!TextUtils.isEmpty(pageVersion) && !pageVersion.equals("null")) {
            latestVersion = pageVersion;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        String baseUrl;
        switch (sdkEnv) {
            case ONLINE:
            default:
                baseUrl = WEEX_URL_ONLINE;
                break;
            case DAILY:
                baseUrl = WEEX_URL_DAILY;
                break;
            case PRE_ONLINE:
                baseUrl = WEEX_URL_PRE_ONLINE;
                break;
        }

        String targetUrl = baseUrl + productCode + "/" + weatherNightPackage + "/" + latestVersion + "/" + pagePath;
        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.WEEX;
        model.url = targetUrl;
        model.isSingleTask = true;
        mUrlMaps.put(pageName, model);
    }

    /**
     * 注册H5页面
     */
    public void addH5Page(final String name, final String dailyUrl, final String preOnlineUrl, final String onlineUrl) {
        // Each environment takes its own URL argument as it is; no base URL is joined to it.
        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.H5;
        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        switch (sdkEnv) {
            case ONLINE:
                model.url = onlineUrl;
                break;
            case DAILY:
                model.url = dailyUrl;
                break;
            case PRE_ONLINE:
                model.url = preOnlineUrl;
                break;
        }
        mUrlMaps.put(name, model);
    }

    /**
     * 扩展协议定义
     */
    public void addExtendPage(String handleName, String rpcMethodKey, String paramNames, String rpcResponseParams, String routeName, String pageUrl) {
        // Only handle name "DWD" gives the model a container and URL; the model is stored under
        // routeName either way.
        RouterModel model = new RouterModel();
        if ("DWD".equals(handleName)) {
            model.container = RouterModel.Container.DWD;
            model.url = pageUrl;
        }
        mUrlMaps.put(routeName, model);
    }

    public void addWeex2Page(final String productCode, final String weatherNightPackage, final String bundleVersion, final String pageName, final String pagePath, final String pageVersion) {

        String latestVersion = bundleVersion;
        if (!TextUtils.isEmpty(pageVersion) && !pageVersion.equals("null")) {
            latestVersion = pageVersion;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        String weex2RequestUrl;
        // Unlike the WEEX methods, DAILY and PRE_ONLINE share one pre-release base here, and any
        // other environment falls back to the online base.
        switch (sdkEnv) {
            case ONLINE:
                weex2RequestUrl = WEEX2_URL_ONLINE;
                break;
            case DAILY:
            case PRE_ONLINE:
                weex2RequestUrl = WEEX2_URL_PRE;
                break;
            default:
                weex2RequestUrl = WEEX2_URL_ONLINE;
                break;
        }

        String targetUrl = weex2RequestUrl + productCode + "/" + weatherNightPackage + "/" + latestVersion + "/" + pagePath;
        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.WEEX2;
        model.url = targetUrl;
        mUrlMaps.put(pageName, model);
    }

    public void addWindvanePage(final String productCode, final String weatherNightPackage, final String bundleVersion, final String pageName, final String pagePath, final String pageVersion) {

        String latestVersion = bundleVersion;
        if (!TextUtils.isEmpty(pageVersion) && !pageVersion.equals("null")) {
            latestVersion = pageVersion;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        String windvaneRequestUrl;
        switch (sdkEnv) {
            case ONLINE:
                windvaneRequestUrl = WINDVANE_URL_ONLINE;
                break;
            case DAILY:
            case PRE_ONLINE:
                windvaneRequestUrl = WINDVANE_URL_PRE;
                break;
            default:
                windvaneRequestUrl = WINDVANE_URL_ONLINE;
                break;
        }

        // A pagePath that already starts with "http" is used as the full URL, and the product,
        // package and version are ignored.
        String targetUrl = pagePath.startsWith("http") ? pagePath : windvaneRequestUrl + productCode + "/" + weatherNightPackage + "/" + latestVersion + "/" + pagePath;

        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.WINDVANE;
        model.url = targetUrl;
        mUrlMaps.put(pageName, model);
    }

    public void addH5SinglePage(final String name, final String dailyUrl, final String preOnlineUrl, final String onlineUrl) {
        // H5 counterpart of addH5Page with isSingleTask set, using the same per-environment URL
        // choice.
        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.H5;
        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        switch (sdkEnv) {
            case ONLINE:
                model.url = onlineUrl;
                break;
            case DAILY:
                model.url = dailyUrl;
                break;
            case PRE_ONLINE:
                model.url = preOnlineUrl;
                break;
        }
        model.isSingleTask = true;
        mUrlMaps.put(name, model);
    }

    /**
     * 注册Legox页面
     */
    public void addLegoxPage(final String productCode, final String weatherNightPackage, final String bundleVersion, final String pageName, final String pagePath, final String pageVersion) {
        // Builds the URL exactly like addWeexPage, from the same WEEX base constants, but tags the
        // model with the Legox container.
        String latestVersion = bundleVersion;
        if (!TextUtils.isEmpty(pageVersion) && !pageVersion.equals("null")) {
            latestVersion = pageVersion;
        }
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        SDKEnv sdkEnv = CourierSDK.instance().getSdkEnv();
        String baseUrl;
        switch (sdkEnv) {
            case ONLINE:
            default:
                baseUrl = WEEX_URL_ONLINE;
                break;
            case DAILY:
                baseUrl = WEEX_URL_DAILY;
                break;
            case PRE_ONLINE:
                baseUrl = WEEX_URL_PRE_ONLINE;
                break;
        }

        String targetUrl = baseUrl + productCode + "/" + weatherNightPackage + "/" + latestVersion + "/" + pagePath;
        RouterModel model = new RouterModel();
        model.container = RouterModel.Container.Legox;
        model.url = targetUrl;
        mUrlMaps.put(pageName, model);
    }

    /**
     * 注册路由
     */
    public void registerRoutes(HashMap<String, RouterModel> hashMap) {
        // Takes the caller's map by reference rather than copying it, so later add calls write
        // straight into it; anything registered before this call stays in the dropped map.
        mUrlMaps = hashMap;
    }
}
