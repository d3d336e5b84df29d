/*
 * Sends TOP API calls over LiteHttp and turns their JSON replies into TopData or TopDataWrap
 * results. The constructor builds one LiteHttp client with fixed device headers, and callers then
 * supply a signer and app key. connectThrowError signs the parameters through ApiParam.buildParams
 * and runs the request. It then separates an error_response, a missing reply object, or is_success
 * false from a usable object, handing failures to Work.throwException. connect and connectOptData
 * wrap that object, and the create methods defer either call into a Work or a StartAction.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import workflow.Work;
import workflow.action.Action;
import workflow.action.StartAction;

/**
 * 阿里TOP请求引擎，可创建多实例
 * 基于 LiteHttp
 */
public class HttpEngine {
    /**
     * Application context, read by buildHeaders during construction to look up the package
     * version.
     */
    private Context context;
    private LiteHttp liteHttp;
    /**
     * Key passed to ApiParam.buildParams on every request; setAppKey replaces it for later calls.
     */
    private String appKey;
    /**
     * Signer handed to buildParams; it stays null until setTopSign is called.
     */
    private ITopSign topSign;
    private static final String TAG = "HttpEngine";

    public HttpEngine(Context application, String appKey) {
        this.appKey = appKey;
        // The context field must be assigned before the builder below runs, because buildHeaders
        // reads it to look up the package info.
        context = application.getApplicationContext();
        // Both timeouts are 1000 * 10 = 10,000 ms; the settings made here are only a starting
        // point, since httpConfig() exposes the same config for later changes such as debug mode
        // or base URL.
        liteHttp = LiteHttp.build(context)
                .setDebugged(false)
                .setDefaultHttpMethod(HttpMethods.Get)
                .setCommonHeaders(buildHeaders())
                .setHttpClient(new HttpUrlClient())
                .setJsonConvertor(new FastJson())
                .setDoStatistics(false)
                .setDetectNetwork(true)
                .setSocketTimeout(1000 * 10)
                .setConnectTimeout(1000 * 10)
                .setGlobalHttpListener(new GlobalHttpListener() {
                    @Override
                    public void onFailure(HttpException e, Response<?> response) {

                    }

                    @Override
                    public void onSuccess(Object t, Response<?> response) {

                    }
                }).create();
    }

    /**
     * Returns the live config rather than a snapshot, so setDebugged on it changes the debug
     * checks this class makes on later calls.
     */
    public HttpConfig httpConfig() {
        return liteHttp.getConfig();
    }

    public ITopSign getTopSign() {
        return topSign;
    }

    public HttpEngine setTopSign(ITopSign topSign) {
        this.topSign = topSign;
        return this;
    }

    public HttpEngine setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * Builds the common headers; if the package lookup fails, only x-app-version is left out and
     * the other headers are still set.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("x-device", "android");
        map.put("x-platform", "app");
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int, so the empty-string prefix turns, for example, 42 into "42".
            map.put("x-app-version", "" + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String mobilePhoneModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        map.put("x-model", mobilePhoneModel);
        map.put("x-os-version", androidVersion);
        map.put("Content-Type", "application/json");
        return map;
    }

    /**
     * 创建异步工作流
     */
    public <D> Work<Void, TopData<D>> createWork(final ApiParam<D> param) {
        // The request is made only when the Work invokes this action, not when createWork returns.
        return Work.make(new Action<Void, TopData<D>>() {
            @Override
            public TopData<D> call(Void Void) {
                return connect(param);
            }
        }).runOnSubThread();
    }

    /**
     * Returns a bare StartAction whose start() performs connect directly in whoever calls start().
     */
    public <D> StartAction<TopData<D>> createAction(final ApiParam<D> param) {
        return new StartAction<TopData<D>>() {
            @Override
            public TopData<D> start() {
                return connect(param);
            }
        };
    }

    /**
     * Same as createWork, but the result holds only the converted data member, through
     * connectOptData.
     */
    public <D> Work<Void, TopDataWrap<D>> createDataWork(final ApiParam<D> param) {
        return Work.make(new Action<Void, TopDataWrap<D>>() {
            @Override
            public TopDataWrap<D> call(Void Void) {
                return connectOptData(param);
            }
        }).runOnSubThread();
    }

    public <D> StartAction<TopDataWrap<D>> createDataAction(final ApiParam<D> param) {
        return new StartAction<TopDataWrap<D>>() {
            @Override
            public TopDataWrap<D> start() {
                return connectOptData(param);
            }
        };
    }

    public LiteHttp getLiteHttp() {
        return liteHttp;
    }

    /**
     * Converts the whole reply object, not just its data member, into the ApiParam's type
     * argument, so that type must model the full object; modelData stays null when the object has
     * no data key.
     */
    public <T> TopData<T> connect(ApiParam<T> param) {
        try {
            JSONObject jsonObject = connectThrowError(param);
            if (jsonObject != null) {
                TopData<T> topData = new TopData<T>();
                topData.is_success = true;
                topData.request_id = jsonObject.optString("request_id");
                topData.status_code = jsonObject.optString("status_code");
                topData.status_message = jsonObject.optString("status_message");
                if (jsonObject.has("data")) {
                    // Example: a reply object {"is_success":true,"data":{...}} is passed in full
                    // to the converter, with the target type taken from getTopDataType().
                    topData.modelData = (T) Json.get().toObject(jsonObject.toString(), param.getTopDataType());
                }
                if (httpConfig().isDebugged()) {
                    Log.d(TAG, param.method + "  TOP SUCCESS -----> " + topData);
                }
                return topData;
            }
        } catch (HttpException e) {
            // HTTP failures are passed on unchanged, while a JSON parse failure is wrapped in
            // HttpClientException first.
            Work.throwException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Work.throwException(new HttpClientException(e));
        }
        // Reached when no object came back and no exception left the try block; the null return
        // applies only if Work.throwException returns normally.
        Work.throwException(new RuntimeException(param.method + "  TOP ERROR ----------> No error && No data exception"));
        return null;
    }

    /**
     * Like connect, but only the data member is converted; when the type argument is String, the
     * raw text of data is stored as is, so a nested object arrives as its JSON string.
     */
    public <T> TopDataWrap<T> connectOptData(ApiParam<T> param) {
        try {
            JSONObject jsonObject = connectThrowError(param);
            if (jsonObject != null) {
                TopDataWrap<T> topData = new TopDataWrap<T>();
                topData.is_success = true;
                topData.request_id = jsonObject.optString("request_id");
                topData.status_code = jsonObject.optString("status_code");
                topData.status_message = jsonObject.optString("status_message");
                if (jsonObject.has("data")) {
                    // Example: for a data value of {"id":1} and a String type argument, data
                    // becomes the text {"id":1} with no conversion.
                    if (param.getTopDataType() == String.class) {
                        topData.data = (T) jsonObject.opt("data").toString();
                    } else {
                        topData.data = (T) Json.get().toObject(jsonObject.opt("data").toString(), param.getTopDataType());
                    }
                }
                if (httpConfig().isDebugged()) {
                    Log.d(TAG, param.method + "  TOP SUCCESS -----> " + topData);
                }
                return topData;
            }
        } catch (HttpException e) {
            Work.throwException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Work.throwException(new HttpClientException(e));
        }
        Work.throwException(new RuntimeException(param.method + "  TOP ERROR ----------> No error && No data exception"));
        return null;
    }

    /**
     * Signs the parameters, sends the request, and returns the payload object or hands an error to
     * Work.throwException; a body that is not a JSON object raises JSONException to the caller.
     */
    private <T> JSONObject connectThrowError(ApiParam<T> param) throws HttpException, JSONException {
        boolean debug = liteHttp.getConfig().isDebugged();
        // buildParams must run first: it fills method, app_key, timestamp and sign on param itself
        // and sets the responseKey read below; the returned map is read here only for the simplify
        // flag.
        Map<String, String> params = param.buildParams(appKey, topSign);
        StringRequest stringRequest = new StringRequest(param);
        // The extra map is attached to the request on its own, since it is not one of the
        // annotated fields.
        stringRequest.setParamMap(param.getExtraMap());
        if (debug) {
            Log.d(TAG, param.methodName() + "  TOP REQUEST -----> param: " + param.toString());
        }
        Response<String> response = liteHttp.executeOrThrow(stringRequest);
        if (debug) {
            Log.d(TAG, param.methodName() + "  TOP REQUEST ---> " + stringRequest.createFullUri());
            Log.d(TAG, param.methodName() + "  TOP RESULT  ---> " + response.getResult());
            if (param.printDetail()) {
                response.printInfo();
            }
        }
        String json = response.getResult();
        JSONObject jsonRoot = new JSONObject(json);
        // A top-level error_response object marks a server-side failure; its fields are mapped
        // onto TopError and wrapped in a TopException named after the API.
        JSONObject jsonError = jsonRoot.optJSONObject("error_response");
        if (jsonError != null) {
            TopError error = Json.get().toObject(jsonError.toString(), TopError.class);
            if (debug) Log.e(TAG, param.method + "  TOP ERROR -----> " + error);
            Work.throwException(new TopException(param.methodName(), error));
            return null;
        } else {
            boolean simplify = false;
            try {
                // Boolean.parseBoolean does not throw, and a missing key gives null and thus
                // false; only a case-insensitive "true" selects simplify mode.
                simplify = Boolean.parseBoolean(params.get("simplify"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jsonObject = null;
            // Without simplify, the payload sits under responseKey, so method a.b.c is read from
            // a_b_c_response; with simplify, the root itself is the payload.
            if (!simplify) {
                jsonObject = jsonRoot.optJSONObject(param.responseKey);
            } else {
                jsonObject = jsonRoot;
            }
            if (jsonObject != null) {
                // A payload whose is_success is absent or false counts as a failure, and its
                // status_code and status_message become the sub_code and sub_msg of the thrown
                // TopError.
                if (jsonObject.optBoolean("is_success")) {
                    return jsonObject;
                } else {
                    TopError error = new TopError();
                    error.sub_code = jsonObject.optString("status_code");
                    error.sub_msg = jsonObject.optString("status_message");
                    if (debug) Log.e(TAG, param.method + "  TOP ERROR  -----> " + jsonObject.toString());
                    Work.throwException(new TopException(param.methodName(), error));
                    return null;
                }
            } else {
                // Neither error_response nor the expected payload object was present in the reply.
                if (debug) Log.e(TAG, param.method + "  TOP ERROR ----------> NO DATA! ");
                Work.throwException(new RuntimeException(param.method + "  TOP ERROR ----------> No Data Exception"));
                return null;
            }
        }
    }
}
