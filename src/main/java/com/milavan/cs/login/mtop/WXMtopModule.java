/*
 * Weex module that exposes Mtop gateway calls to JS. Each JS method turns a JSON options string
 * into a CNMtopRequest through parseRequest, sends it with a fresh CNMtopNetwork, and returns the
 * gateway's response to the JS callback as a parsed JSON object. parseRequest fills in defaults
 * and builds the data and header maps with two helpers, then hands both maps to HeaderMaker before
 * building. The module keeps no state between calls, so each request stands on its own.
 */
package com.milavan.cs.login.mtop;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.sdk.common.weex.base.HeaderMaker;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MethodEnum;

import org.json.JSONException;

public class WXMtopModule extends WXModule implements Destroyable {
    private static final String TAG = WXMtopModule.class.getSimpleName();

    /**
     * 发送请求到 Mtop 网关
     *
     * @param param
     * 格式为 json 串：
     * api: API 名称
     * v: API 版本，默认为 *
     * post: 1 为 POST 请求（默认），0 为 GET 请求
     * ecode: 1 为 需要 ecode（默认），0 为不需要 ecode
     * isSec: 1 为 使用 wua，默认为 0
     * param: 具体业务参数，json object 类型
     * extHeaders: 具体接口需要 Mtop 协议里特定的 Header 头，json object 类型
     * @param callback  返回解析后的结果；参数缺失或结果为空时 success 为 false，并带有 errorCode 字段
     */
    @JSMethod
    public void send(String param, final JSCallback callback) {
        // parseRequest returns null when the string is empty, when it is not valid JSON, or when
        // it lacks "api", so all three cases get the same miss_arguments reply.
        final CNMtopRequest request = parseRequest(param);

        if (request == null) {
            JSONObject ret = new JSONObject();
            ret.put("success", false);
            ret.put("errorCode", "miss_arguments");
            callback.invoke(ret);
            return;
        }
        CNMtopNetwork network = new CNMtopNetwork();
        // The context comes from the owning Weex instance; the final false flag is the only
        // argument that differs from the call in requestWithParams.
        network.send(mWXSDKInstance.getContext(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String data) {
                // A non-empty body is parsed with fastjson and handed to JS as is; an empty or
                // null body gets success false and errorCode empty_result instead.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject ret = JSON.parseObject(data);
                    if (callback != null) {
                        callback.invoke(ret);
                    }
                } else {
                    JSONObject ret = new JSONObject();
                    ret.put("success", false);
                    ret.put("errorCode", "empty_result");
                    callback.invoke(ret);
                }
            }

            @Override
            public void onFail(String retcode, String msg, String data) {

            }
        }, false);
    }

    /**
     * 发送请求到 Mtop 网关，成功后通知 NetInterceptor
     *
     * @param param
     * 格式为 json 串：
     * api: API 名称
     * v: API 版本，默认为 *
     * post: 1 为 POST 请求（默认），0 为 GET 请求
     * ecode: 1 为 需要 ecode（默认），0 为不需要 ecode
     * isSec: 1 为 使用 wua，默认为 0
     * param: 具体业务参数，json object 类型
     * extHeaders: 具体接口需要 Mtop 协议里特定的 Header 头，json object 类型
     * @param callback  返回解析后的结果；参数缺失或结果为空时 success 为 false，并带有 errorCode 字段
     */
    @JSMethod
    public void requestWithParams(String param, final JSCallback callback) {
        final CNMtopRequest request = parseRequest(param);
        if (request == null) {
            JSONObject ret = new JSONObject();
            ret.put("success", false);
            ret.put("errorCode", "miss_arguments");
            callback.invoke(ret);
            return;
        }
        CNMtopNetwork network = new CNMtopNetwork();
        // Same flow as send, except that the network call is made with the final flag set to true.
        network.send(mWXSDKInstance.getContext(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject ret = JSON.parseObject(data);
                    if (callback != null) {
                        callback.invoke(ret);
                    }
                    // NetInterceptor receives the same parsed object the callback got, after the
                    // callback has run, and only for a non-empty body.
                    NetInterceptor.getInstance().notifyResponse(request, ret);
                } else {
                    JSONObject ret = new JSONObject();
                    ret.put("success", false);
                    ret.put("errorCode", "empty_result");
                    callback.invoke(ret);
                }
            }

            @Override
            public void onFail(String retcode, String msg, String data) {

            }
        }, true);
    }

    /**
     * Reads the options from the JS string. For example, {"api":"x","param":{"n":1}} builds
     * version "*", POST, ecode on, no wua, data {"n":"1"} and no extra headers.
     */
    private CNMtopRequest parseRequest(final String params) {
        if (TextUtils.isEmpty(params)) return null;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(params);
            // getString throws when "api" is absent; the catch below then handles it and the
            // method returns null.
            String api = jsonObject.getString("api");
            String v = jsonObject.optString("v", "*");
            // Any non-zero post selects POST, so only an explicit 0 gives GET; ecode follows the
            // same non-zero rule.
            int post = jsonObject.optInt("post", 1);
            boolean ecode = jsonObject.optInt("ecode", 1) != 0;
            // Unlike post and ecode, wua is on only for exactly 1, so isSec 2 leaves it off.
            int isSec = jsonObject.optInt("isSec", 0);
            org.json.JSONObject param = jsonObject.optJSONObject("param");
            Map<String, String> dataParam = parseDataParams(param);
            // Both maps go to HeaderMaker before the builder receives them, so whatever they hold
            // after these calls is what the request carries.
            HeaderMaker.makeParam2Data(dataParam);
            org.json.JSONObject extHeaders = jsonObject.optJSONObject("extHeaders");
            Map<String, String> headersParam = parseExtHeaders(extHeaders);
            HeaderMaker.moveParam2Header(api, headersParam, dataParam);
            CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
            builder.setApi(api)
                    .setVersion(v)
                    .setMethod(post != 0 ? MethodEnum.POST : MethodEnum.GET)
                    .setNeedEcode(ecode)
                    .useWua(isSec == 1)
                    .setDataParam(dataParam)
                    .setHeaders(headersParam);
            return builder.build();
        } catch (JSONException e) {
            Log.e("xxx", e.toString());
            TBSdkLog.e(TAG, "parseParams error, param=" + params);
        }
        return null;
    }

    /**
     * Flattens the business params to strings; a missing object gives an empty map, so a request
     * without "param" still builds.
     */
    private Map<String, String> parseDataParams(org.json.JSONObject params) {
        Map<String, String> ret = new HashMap<>();
        if (params == null) return ret;

        try {
            Iterator<String> keysIterator = params.keys();
            String key;
            while (keysIterator.hasNext()) {
                key = keysIterator.next();
                Object value = params.get(key);
                // toString turns nested objects and arrays into their JSON text, and a number such
                // as 1 into "1".
                ret.put(key, value.toString());
            }
        } catch (JSONException e) {
            // On an error, the entries copied so far are kept and returned.
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Copies the extra headers and drops any entry whose key or value is empty; a null object
     * gives an empty map.
     */
    private Map<String, String> parseExtHeaders(org.json.JSONObject params) {
        Map<String, String> ret = new HashMap<>();
        if (params != null) {
            try {
                if (null == params)
                    return ret;
                else {
                    Iterator<String> keysIterator = params.keys();
                    String key;
                    while (keysIterator.hasNext()) {
                        key = keysIterator.next();
                        // getString throws if a value can't be read as a string; the catch then
                        // keeps the headers collected up to that point.
                        String value = params.getString(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            ret.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void destroy() {
    }
}
