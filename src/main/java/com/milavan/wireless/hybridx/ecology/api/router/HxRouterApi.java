/*
 * Exposes routing actions to hybrid pages under the "router" domain. Each method marked with
 * HeMethod reads its arguments from the context's parameters and forwards them to the HxRouterSdk
 * singleton. It then answers with a JSON object that holds one boolean, "success". When the SDK
 * throws HeApiException, handleHeApiException takes over and no success reply is sent. A false
 * result still goes through _success, so the page learns the outcome from the flag and not from an
 * error callback.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "router")
public class HxRouterApi extends CustomApi {


    @HeMethod
    public void openMini(IHybridContext hybridContext) {
        // Other keys in the parameter object are ignored; only appId, miniId, page and query are
        // read here.
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String appId = jsonUtil.getParamString("appId", null);
        // "appId" wins, and "miniId" is read only when appId is missing or empty, so
        // {"miniId":"m1"} yields appId "m1" while {"appId":"a","miniId":"m1"} yields "a".
        if (TextUtils.isEmpty(appId)) {
            appId = jsonUtil.getParamString("miniId", null);
        }
        String page = jsonUtil.getParamString("page", null);
        // page and query stay null when absent, and they are passed on as null rather than
        // replaced with empty values.
        JSONObject query =  jsonUtil.getParamJsonObject("query", null);
        try {
            // The SDK returns false without routing when its service check fails, and that false
            // is reported as success=false below.
            boolean success = HxRouterSdk.getInstance().openMini(appId, page, query);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void openWeex(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String url = jsonUtil.getParamString("url", null);
        // "url" is preferred and "keyOrUrl" is the fallback for empty or missing url, the same
        // pattern used by openPage, openWeb, openNative and openApp.
        if (TextUtils.isEmpty(url)) {
            url = jsonUtil.getParamString("keyOrUrl", null);
        }
        JSONObject query =  jsonUtil.getParamJsonObject("query", null);
        try {
            boolean success = HxRouterSdk.getInstance().openWeex(url, query);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void openPage(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String url = jsonUtil.getParamString("url", null);
        if (TextUtils.isEmpty(url)) {
            url = jsonUtil.getParamString("keyOrUrl", null);
        }
        JSONObject query = jsonUtil.getParamJsonObject("query", null);
        try {
            // This goes to the SDK's openPage, which differs from openWeex only in the service
            // method it finally calls.
            boolean success = HxRouterSdk.getInstance().openPage(url, query);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void openWeb(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String url = jsonUtil.getParamString("url", null);
        if (TextUtils.isEmpty(url)) {
            url = jsonUtil.getParamString("keyOrUrl", null);
        }
        JSONObject query = jsonUtil.getParamJsonObject("query", null);
        // Without a "type" parameter the web target defaults to "windvane", and whatever string is
        // given is passed on unchecked.
        String type = jsonUtil.getParamString("type", "windvane");
        try {
            boolean success = HxRouterSdk.getInstance().openWeb(url, query, type);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void openNative(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String url = jsonUtil.getParamString("url", null);
        if (TextUtils.isEmpty(url)) {
            url = jsonUtil.getParamString("keyOrUrl", null);
        }
        JSONObject query = jsonUtil.getParamJsonObject("query", null);
        try {
            boolean success = HxRouterSdk.getInstance().openNative(url, query);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void openApp(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String url = jsonUtil.getParamString("url", null);
        if (TextUtils.isEmpty(url)) {
            url = jsonUtil.getParamString("keyOrUrl", null);
        }
        JSONObject query = jsonUtil.getParamJsonObject("query", null);
        try {
            boolean success = HxRouterSdk.getInstance().openApp(url, query);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void closeSelf(IHybridContext hybridContext) {
        try {
            // No parameters are read; the activity hosting this hybrid context is what the router
            // service is asked to close.
            boolean success = HxRouterSdk.getInstance().closeSelf(hybridContext.getActivity());
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void closeMiniApp(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        // Unlike openMini, there is no "miniId" fallback here, so a request that only carries
        // miniId passes a null appId.
        String appId = jsonUtil.getParamString("appId", null);
        try {
            boolean success = HxRouterSdk.getInstance().closeMiniApp(appId);
            JsonUtil resultJsonUtil = new JsonUtil();
            resultJsonUtil.addParamBoolean("success", success);
            _success(hybridContext, resultJsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }
}
