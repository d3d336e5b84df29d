/*
 * Process-wide singleton that forwards router calls to an IRouterService provider that ARouter
 * injects from "/hx_router/router". Every public routing method first calls checkService with an
 * operation name and returns false without touching the provider when that check fails. The
 * provider methods declare no checked exceptions, so any HeApiException reaching callers comes
 * from checkService.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxRouterSdk extends HxApiSdk {

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization ensures that happens once.
     */
    private static class InstanceHolder{
        static HxRouterSdk INSTANCE = new HxRouterSdk();
    }

    public static HxRouterSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Package-private so the generated injector in this package can assign it, and null until that
     * injection has run.
     */
    @Autowired(name = "/hx_router/router")
    IRouterService iRouterService;

    private HxRouterSdk() {

    }

    @Override
    public IProvider getService() {
        // May return null when injection has not happened or found no provider.
        return iRouterService;
    }

    @Override
    public String getServiceName() {
        // Always the simple name "IRouterService", regardless of whether a provider was injected.
        return IRouterService.class.getSimpleName();
    }

    public boolean openMini(String appId, String page, JSONObject query) throws HeApiException {
        if (checkService("openMini")) {
            return iRouterService.openMini(appId, page, query);
        }
        return false;
    }

    public boolean openWeex(String url, JSONObject query) throws HeApiException {
        if (checkService("openWeex")) {
            return iRouterService.openWeex(url, query);
        }
        return false;
    }

    public boolean openPage(String url, JSONObject query) throws HeApiException {
        if (checkService("openWeex")) {
            return iRouterService.openPage(url, query);
        }
        return false;
    }

    public boolean openWeb(String url, JSONObject query, String type) throws HeApiException {
        if (checkService("openWeb")) {
            return iRouterService.openWeb(url, query, type);
        }
        return false;
    }

    public boolean openNative(String url, JSONObject query) throws HeApiException {
        if (checkService("openNative")) {
            return iRouterService.openNative(url, query);
        }
        return false;
    }

    public boolean openApp(String url, JSONObject query) throws HeApiException {
        if (checkService("openApp")) {
            return iRouterService.openApp(url, query);
        }
        return false;
    }

    public boolean closeMiniApp(String appId) throws HeApiException {
        if (checkService("closeMiniApp")) {
            return iRouterService.closeMiniApp(appId);
        }
        return false;
    }

    public boolean closeSelf(Activity activity) throws HeApiException {
        if (checkService("closeSelf")) {
            return iRouterService.closeSelf(activity);
        }
        return false;
    }
}
