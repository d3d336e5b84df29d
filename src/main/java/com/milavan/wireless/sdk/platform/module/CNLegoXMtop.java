/*
 * Weex module that turns a script's JSON request description into a CNMtopRequest, fills in
 * default data and headers from the registered IParamSelector, and sends the request through
 * LegoXInitor's mtop service. parseRequest does the parsing and uses parseDataParams for the
 * "param" object and parseExtHeaders for "extHeaders". Results arrive asynchronously through the
 * listener, and a non-empty response body is parsed and handed to the callback as it is.
 */
package com.milavan.wireless.sdk.platform.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.milavan.wireless.sdk.platform.service.IParamSelector;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;

import org.json.JSONException;

public class CNLegoXMtop extends WXModule {

    public static final String TAG = "CNLegoXMtop";

    @JSMethod
    public void requestWithParams(final String param, final JSCallback callback) {
        CNMtopRequest mtopRequest = parseRequest(param);
        Context context = mWXSDKInstance.getContext();
        // A missing or unparsable request, or a Weex instance without a context, skips the network
        // call and answers {success:false, errorCode:"miss_arguments"}.
        if (mtopRequest != null && context != null) {

            // 数据层自动透传方案：补充未设置的默认参数和header
            IParamSelector selector = LegoXInitor.getSelector();
            // Without a selector, the request goes out with only what the script supplied.
            if (selector != null) {
                Map<String, String> params = selector.getParam("default");
                if (params != null) {
                    Map<String, String> dataMaps = mtopRequest.getData();
                    if (dataMaps != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Defaults only fill gaps: with script data {page:"2"} and defaults
                            // {page:"1", city:"x"}, the request sends page "2" and city "x".
                            if (!dataMaps.containsKey(entry.getKey())) {
                                dataMaps.put(entry.getKey(), entry.getValue());
                            }
                        }
                    }
                }

                Map<String, String> headers = selector.getHeaders("default");
                if (headers != null) {
                    Map<String, String> headerMaps = mtopRequest.getHeaders();
                    // Headers follow the same rule, and each merge is skipped when the request's
                    // own map is null.
                    if (headerMaps != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            if (!headerMaps.containsKey(header.getKey())) {
                                headerMaps.put(header.getKey(), header.getValue());
                            }
                        }
                    }
                }
            }

            LegoXInitor.getMtopService().requestWithParams(context, mtopRequest, new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        // The body is parsed with fastjson and passed on as the result object,
                        // without a success wrapper.
                        JSONObject result = JSON.parseObject(s);
                        if (callback != null) {
                            callback.invoke(result);
                        }

                    }
                    else {
                        // An empty body is reported in the same shape as the cache module's empty
                        // result.
                        JSONObject ret = new JSONObject();
                        ret.put("success", false);
                        ret.put("errorCode", "empty_result");
                        callback.invoke(ret);
                    }

                }

                @Override
                public void onFail(String errorCode, String errorMessage, String errorBody) {

                }
            });
        }
        else {
            JSONObject ret = new JSONObject();
            ret.put("success", false);
            ret.put("errorCode", "miss_arguments");
            callback.invoke(ret);
        }
    }

    private CNMtopRequest parseRequest(String param) {
        CNMtopRequest mtopRequest = null;
        if (!TextUtils.isEmpty(param)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(param);
                // getString throws when "api" is absent, which makes parseRequest return null.
                String api = jsonObject.getString("api");
                // Defaults are version "*", POST, ecode on and security off; e.g.
                // {"api":"a.b","post":0} becomes a GET request to a.b with version "*".
                String v = jsonObject.optString("v", "*");
                int post = jsonObject.optInt("post", 1);
                // Any non-zero ecode turns encoding on, while isSec turns on wua only when it
                // equals exactly 1, so isSec 2 leaves it off.
                boolean needEcode = jsonObject.optInt("ecode", 1) != 0;
                int useSec = jsonObject.optInt("isSec", 0);
                Map<String, String> paramsMap = parseDataParams(jsonObject.optJSONObject("param"));
                Map<String, String> headersMap = parseExtHeaders(jsonObject.optJSONObject("extHeaders"));
                CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
                builder.setApi(api).setVersion(v).setMethod(post != 0 ? MethodEnum.POST : MethodEnum.GET)
                        .setNeedEcode(needEcode).useWua(useSec == 1).setDataParam(paramsMap).setHeaders(headersMap);

                mtopRequest = builder.build();
            }
            catch (JSONException e) {
                // The error goes to both the Android log and TBSdkLog, and mtopRequest stays null.
                Log.e("xxx", e.toString());
                TBSdkLog.e(TAG, "parseParams error, param=" + param);
            }
        }

        return mtopRequest;
    }

    private Map<String, String> parseDataParams(org.json.JSONObject params) {
        Map<String, String> dataMap = new HashMap<>();

        if (params != null) {
            try {
                Iterator iterator = params.keys();
                // A JSONException stops the loop but keeps the entries already copied.
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // Values are turned into text with toString, so 5 becomes "5" and a nested
                    // object becomes its JSON text.
                    dataMap.put(key, params.get(key).toString());
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dataMap;
    }

    // 从外部传入一些header参数，用于特殊场景 具体看requestWithParams方法
    private Map<String, String> parseExtHeaders(org.json.JSONObject headersObj) {
        Map<String, String> extHeaders = new HashMap<>();

        if (headersObj == null) {
            return extHeaders;
        }

        if (headersObj == null) {
            return extHeaders;
        }

        try {
            Iterator iterator = headersObj.keys();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                value = headersObj.getString(key);
                // Entries with an empty key or an empty value are dropped, not sent as blank
                // headers.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    extHeaders.put(key, value);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return extHeaders;
    }
}
