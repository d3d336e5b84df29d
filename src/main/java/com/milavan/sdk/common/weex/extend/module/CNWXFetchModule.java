/*
 * Is the single entry point for script API requests. fetchData answers at once from WXDataManager.
 * requestWithData and requestWithParams send the request through a new HttpDataProvider and answer
 * from a listener. Each request method first stores the callback in WeexManager under request.api,
 * adds bizSessionType from the hosting activity or the bundle URL when the request lacks it, and
 * replies with invokeAndKeepAlive so the same callback can be called again. handleResult passes a
 * startForResult outcome back to the hosting container activity.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.HttpDataProvider;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * CNWXFetchModule(API请求统一入口)
 */

public class CNWXFetchModule extends WXModule {

    public static final String TAG = "CNWXFetchModule";
    /**
     * This key is both the data entry added to outgoing requests and the bundle URL query
     * parameter that getSessionType reads.
     */
    public static final String SESSION_TYPE = "bizSessionType";

    /**
     * fetchData by weex
     *
     * @param param    request data
     * @param callback weex callback
     */
    @JSMethod
    public void fetchData(String param, final JSCallback callback) {
        Log.d(TAG, "param:" + param);
        // The param is parsed into an API name and a String map of data; the code below assumes
        // the parsed request is non-null.
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        String sessionType = getSessionType();
        // A session type already in the request data is kept, so the script can override the
        // page's value; with no session type found, the data is left as parsed.
        if (!TextUtils.isEmpty(sessionType)) {//将sessionType传给fetch请求
            if (CommonUtils.isEmpty(request.data)) {
                request.data = new HashMap<>();
            }
            if (!request.data.containsKey(SESSION_TYPE)) {
                request.data.put(SESSION_TYPE, sessionType);
            }
        }

        Log.d(TAG, "request:" + request);
        //save call back
        WeexManager.addCallback(request.api, callback);
        CNWXResponse response = getResponse(request);
        Log.d(TAG, "response:" + response);
        // The response is converted with WeexManager.getResponseMap. invokeAndKeepAlive leaves the
        // callback usable for later invocations.
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
    }

    @JSMethod
    public void requestWithData(String param, final JSCallback callback) {
        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        String sessionType = getSessionType();
        if (!TextUtils.isEmpty(sessionType)) {//将sessionType传给fetch请求
            if (CommonUtils.isEmpty(request.data)) {
                request.data = new HashMap<>();
            }
            if (!request.data.containsKey(SESSION_TYPE)) {
                request.data.put(SESSION_TYPE, sessionType);
            }
        }
        Log.d(TAG, "request:" + request);
        //save call back
        WeexManager.addCallback(request.api, callback);
        // The listener runs when HttpDataProvider delivers the response, so this method returns
        // before the script is answered.
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.d(TAG, "response:" + response);
                Log.d(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        };
        sendRequest(request, requestListener);
    }


    @JSMethod
    public void requestWithParams(String param, final JSCallback callback) {
        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Log.d(TAG, "request:" + request);
        // An empty data map is replaced by one holding only "simplify", for example
        // {"simplify":"true"}. A non-empty map gets "simplify" only when it lacks the key, so
        // {"a":"1"} becomes {"a":"1","simplify":"true"}.
        if (CommonUtils.isEmpty(request.data)) {
            request.data = new HashMap<>();
            request.data.put("simplify", "true");
        }
        if (request != null && !CommonUtils.isEmpty(request.data) && !request.data.containsKey("simplify")) {
            request.data.put("simplify", "true");
        }
        // Unlike the other request methods, the session type is looked up only when the data lacks
        // it. A value the script supplies is still kept, for example
        // {"a":"1","simplify":"true","bizSessionType":"x"}.
        if (!request.data.containsKey(SESSION_TYPE)) {
            String sessionType = getSessionType();
            if (!TextUtils.isEmpty(sessionType)) {//将sessionType传给fetch请求
                request.data.put(SESSION_TYPE, sessionType);
            }
        }
        //save call back
        WeexManager.addCallback(request.api, callback);
        RequestListener requestListener = new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.d(TAG, "response:" + response);
                Log.d(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        };
        sendRequest(request, requestListener);
    }

    private CNWXResponse getResponse(CNWXRequest request) {
        // A synchronous lookup: fetchData hands its result straight to the callback.
        return WXDataManager.getResponse(request);
    }

    /**
     * A new provider is created for each request, so no provider state is shared between calls.
     */
    public void sendRequest(CNWXRequest request, RequestListener requestListener) {
        HttpDataProvider httpDataProvider = new HttpDataProvider();
        httpDataProvider.getResponse(request, requestListener);
    }

    /**
     * 处理startForResult回调结果
     */
    @JSMethod
    public void handleResult(String param, final JSCallback callback) {
        // request.api carries the request code and must be a decimal integer, or Integer.parseInt
        // throws NumberFormatException. request.data carries the result extras.
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Activity context = (Activity) mWXSDKInstance.getContext();
        // Outside a WXContainerActivity the result is dropped and the callback is never invoked.
        if (context instanceof WXContainerActivity) {
            Intent intent = new Intent();
            // Every data entry becomes a String extra on the result intent.
            for (Map.Entry<String, String> entry : request.data.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            ((WXContainerActivity) context).handleResult(Integer.parseInt(request.api), intent);
        }
    }

    /**
     * The hosting container activity's value takes precedence. Otherwise the bundle URL query is
     * read, so a page loaded from ".../page.js?bizSessionType=x" yields "x". The result is "" when
     * neither source has a value.
     */
    private String getSessionType() {
        String sessionType = "";
        if (mWXSDKInstance.getContext() instanceof WXContainerActivity) {
            sessionType = ((WXContainerActivity) mWXSDKInstance.getContext()).getSessionType();
        } else {
            String pageUrl = mWXSDKInstance.getBundleUrl();
            if (!TextUtils.isEmpty(pageUrl)) {
                Uri uri = Uri.parse(pageUrl);
                String sessionTypeParam = uri.getQueryParameter(SESSION_TYPE);
                if (sessionTypeParam != null) {
                    sessionType = sessionTypeParam;
                }
            }
        }
        return sessionType;
    }

    @Override
    public String toString() {
        return "CNWXFetchModule{}";
    }
}
