/*
 * Builds signed Volley JSON requests for a REST router gateway and turns their replies into calls
 * on a RequestHandler. The static factories construct a VolleyRequest, whose constructor picks the
 * gateway by SDK environment and adds the signing fields to the caller's parameter map. It then
 * either appends those fields as a query string or, for the password-login key, sends them as a
 * form body over POST. Replies are unwrapped by the given response key and routed to
 * onResponseSuccess or onResponseFailed. The returned request is not sent here; it still has to be
 * added to a Volley RequestQueue.
 */
package com.milavan.cs.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.cs.CsApp;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.sdk.CourierSDK;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.divine.util.NetWorkUtils;
import com.litesuits.android.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest {
    private static final String TAG = VolleyRequest.class.getSimpleName();

    /**
     * Used when the network type is "wifi": a 20 s timeout and zero retries, so the 1.0 backoff
     * multiplier never comes into play.
     */
    private DefaultRetryPolicy defaultWIFIRetryPolicy =
            new DefaultRetryPolicy(20 * 1000, 0, 1.0f);

    /**
     * Used for any other network type: a 30 s timeout, again with no retries.
     */
    private DefaultRetryPolicy defaultRetryPolicy =
            new DefaultRetryPolicy(30 * 1000, 0, 1.0f);

    /**
     * The application context, used for package info in the headers and for the network type that
     * selects the retry policy.
     */
    private Context context;

    private RequestHandler mHandler;
    private JsonObjectRequest mRequest;
    /**
     * The full target URL: for GET it already carries the signed query string, and for the POST
     * login it is the bare gateway path.
     */
    private String mUrlPath;

    /**
     * <pre>
     * 第一步：构造参数组合 TreeMap map = new TreeMap();
     * 第二步：生成Request，指定Response的key（所有response都会被去掉一层key进行解析）
     * 第三步：对Request设置RetryPolicy，Tag，CacheAbility
     * </pre>
     */
    private VolleyRequest(int method, final String responseKey, final TreeMap<String, String> params, RequestHandler handler) {
        context = CsApp.instance();
        mHandler = handler;
        String defaultUrlString;
        String postUrlString;
        // DAILY and PRE_ONLINE each have their own pair of base URLs, and any other environment
        // falls through to the last pair. The first of each pair serves query-string requests; the
        // second is used only for the POST login below.
        if (CourierSDK.instance().getSdkEnv() == SDKEnv.DAILY) {
            defaultUrlString = "http://api.daily.example/router/rest?";
            postUrlString = "https://10.218.128.111/router/rest?";
        } else if (CourierSDK.instance().getSdkEnv() == SDKEnv.PRE_ONLINE) {
            defaultUrlString = "http://203.0.113.10/top/router/rest?";
            postUrlString = "https://203.0.113.10/top/router/rest?";
        } else {
            defaultUrlString = "http://gw.api.taobao.com/router/rest?";
            postUrlString = "https://eco.taobao.com/router/rest?";
        }
        // "cn.api.url" points both at another gateway (e.g. a server on this machine).
        String override = System.getProperty("cn.api.url");
        if (override != null && !override.isEmpty()) {
            defaultUrlString = postUrlString = override + "?";
        }
        // Only this response key is sent as POST, overriding the caller's method, with params
        // signed into the body by getBody so the URL gets no query. Every other key keeps the
        // caller's method and signs params into the URL now, which also writes the signing fields
        // into the caller's map.
        if (responseKey.equalsIgnoreCase("milavan_yima_app_password_login_response")) {
            mUrlPath = postUrlString;
            method = Request.Method.POST;
        } else {
            mUrlPath = defaultUrlString + getParamString(params);
        }
        Log.d(TAG, "request: " + responseKey);
        mRequest = new JsonObjectRequest(method,
                mUrlPath, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(TAG, "response key: " + responseKey + " ,res: " + response.toString());
                            // The payload sits one level down under responseKey; for example
                            // {"<responseKey>":{"is_success":true,"data":{...}}} hands the inner
                            // data object to onResponseSuccess.
                            JSONObject content = response.optJSONObject(responseKey);
                            if (content != null) {
                                // getBoolean throws when is_success is missing or not a boolean,
                                // which lands in the catch below as a generic failure.
                                boolean isSuccess = content.getBoolean("is_success");
                                String statusCode = content.optString("status_code");
                                // An empty or "0" status_code counts as a success code. For
                                // example, is_success false with status_code "0" still gives a
                                // failure callback, only with the first SimpleMsg flag set to
                                // true.
                                boolean isSuccessCode = TextUtils.isEmpty(statusCode)
                                        || "0".equals(statusCode)
                                        ? true : false;
                                if (isSuccess) {
                                    JSONObject data = content.optJSONObject("data");
                                    // Without a data object, the whole unwrapped content is passed
                                    // on instead.
                                    if (data == null) {
                                        mHandler.onResponseSuccess(content);
                                    } else {
                                        mHandler.onResponseSuccess(data);
                                    }
                                } else {
                                    SimpleMsg errorMsg = new SimpleMsg(isSuccessCode,
                                            content.optInt("status_code"),
                                            content.optString("status_message"));
                                    mHandler.onResponseFailed(errorMsg);
                                }
                            } else {
                                // There is no wrapped payload. A gateway-level error_response
                                // supplies code, sub_code, sub_msg and request_id next to a fixed
                                // user-facing message; anything else is reported as a client
                                // error.
                                JSONObject errorResponse = response.optJSONObject("error_response");
                                if (errorResponse != null) {
                                    SimpleMsg errorMsg = new SimpleMsg(false,
                                            errorResponse.optInt("code"),
                                            "服务暂不可用，请稍后重试",
                                            errorResponse.optString("sub_code"),
                                            errorResponse.optString("sub_msg"),
                                            errorResponse.optString("request_id"));
                                    mHandler.onResponseFailed(errorMsg);
                                } else {
                                    SimpleMsg errorMsg = new SimpleMsg(false, "客户端异常，稍后重试！");
                                    mHandler.onResponseFailed(errorMsg);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading the payload ends in onResponseFailed,
                            // including one thrown from the handler's own onResponseSuccess, since
                            // that call sits inside the try.
                            e.printStackTrace();
                            SimpleMsg errorMsg = new SimpleMsg(false, "服务暂不可用，稍后重试！");
                            mHandler.onResponseFailed(errorMsg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on transport errors, timeouts and non-2xx statuses. It is also
                        // reached on the ParseError from parseNetworkResponse when the body is not
                        // valid JSON; all of these map to the same network message.
                        error.printStackTrace();
                        // networkResponse is null when no HTTP reply arrived (for example on a
                        // timeout), so the status and body are only logged when one exists.
                        if (error.networkResponse != null) {
                            byte[] data = error.networkResponse.data;
                            Log.w(TAG, "volley response code: " + error.networkResponse.statusCode);
                            Log.w(TAG, "volley response data: " + new String(data));
                        }
                        SimpleMsg errorMsg = new SimpleMsg(false, "网络异常，请稍后重试！");
                        mHandler.onResponseFailed(errorMsg);
                    }
                }) {

            // Volley reads a body only for methods that carry one, in practice the POST login.
            // Each call re-signs params with a fresh timestamp; if the encoding is unsupported,
            // the body is null.
            @Override
            public byte[] getBody() {
                byte[] body = null;
                try {
                    body = getFormUrlEncodeParam(params).getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return body;
            }

            // Matches the form-urlencoded body built by getFormUrlEncodeParam, in the request's
            // parameter encoding.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Device and app identity headers are attached to every request; if the package
                // lookup fails, only x-app-version is left out.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-deviceid", DeviceIdUtils.getDeviceId());
                headers.put("x-device", "android");
                headers.put("x-platform", "app");
                PackageManager manager = context.getPackageManager();
                try {
                    headers.put("x-app-version", String.valueOf(manager.getPackageInfo(context.getPackageName(), 0).versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String phoneModel = android.os.Build.MODEL;
                String systemVersion = android.os.Build.VERSION.RELEASE;
                headers.put("x-model", phoneModel);
                headers.put("x-os-version", systemVersion);
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Decodes the body in the charset named by the response headers and wraps it in a
            // JSONObject. A bad charset or bad JSON becomes a ParseError, which Volley delivers to
            // the error listener instead of onResponse.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Response<JSONObject> responseObj;
                try {
                    String jsonString =
                            new String(response.data,
                                    HttpHeaderParser.parseCharset(response.headers));
                    responseObj = Response.success(new JSONObject(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    ParseError parseError = new ParseError(response);
                    parseError.initCause(e);
                    responseObj = Response.error(parseError);
                } catch (JSONException je) {
                    ParseError parseError = new ParseError(response);
                    parseError.initCause(je);
                    responseObj = Response.error(parseError);
                }
                return responseObj;
            }
        };
        // The retry policy is chosen once, from the network type at construction time; a later
        // switch between Wi-Fi and mobile does not change it.
        String currentType = NetWorkUtils.getNetType(context);
        if ("wifi".equals(currentType)) {
            mRequest.setRetryPolicy(defaultWIFIRetryPolicy);
        } else {
            mRequest.setRetryPolicy(defaultRetryPolicy);
        }
        // All requests built here share this tag, so RequestQueue.cancelAll with it cancels every
        // one of them at once.
        mRequest.setTag("cancel");
        // Caching is off, so every reply comes from the network; the signed URLs also differ on
        // each build through the timestamp.
        mRequest.setShouldCache(false);

    }

    /**
     * Shortcut that sends as GET, unless the key selects the POST login.
     */
    public static JsonObjectRequest generatorLKJsonObjectRequest(String key, TreeMap<String, String> params,
                                                                 RequestHandler handler) {
        return generatorLKJsonObjectRequest(Request.Method.GET, key, params, handler);
    }

    public static JsonObjectRequest generatorLKJsonObjectRequest(int method, String key, TreeMap<String, String> params,
                                                                 RequestHandler handler) {
        // The wrapper object only exists to build the request; its handler and context live on
        // through the request's callbacks.
        VolleyRequest volleyRequest = new VolleyRequest(method, key, params, handler);
        return volleyRequest.getRequest();
    }

    public JsonObjectRequest getRequest() {
        return mRequest;
    }

    /**
     * Signs params and serializes them for a query string. The fixed fields and a local-time
     * timestamp are written into the caller's map, and the sign is computed over all of them
     * before it is added itself. The TreeMap then yields keys alphabetically, e.g. app_key,
     * format, method, sign, sign_method, timestamp, v. Null values are skipped, and URLEncoder
     * turns the timestamp's space into "+" and each colon into "%3A". The leading "&" is cut off,
     * which cannot fail because format is always present.
     */
    private String getParamString(TreeMap<String, String> map) {
        map.put("format", "json");
        map.put("sign_method", "md5");
        map.put("v", "2.0");
        map.put("app_key", getAppKey());
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        map.put("timestamp", timestamp);
        String sign = CourierSDK.instance().getSignByParams(map);
        map.put("sign", sign);
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null)
                param.append("&").append(URLEncoder.encode(e.getKey())).append("=").append(URLEncoder.encode(e.getValue()));
        }
        return param.toString().substring(1);
    }

    private String getAppKey() {
        // Reads the app key from the "ConfigService" registered in ServiceContainer; the cast
        // throws if that service is not an AbsConfig.
        return ((AbsConfig) ServiceContainer.getInstance().getService("ConfigService")).getAppKey();
    }

    /**
     * Same signing and encoding as getParamString, returned as the POST body. Because it runs on
     * each getBody call, repeated calls overwrite timestamp and sign in the shared map.
     */
    private String getFormUrlEncodeParam(TreeMap<String, String> map) {
        map.put("format", "json");
        map.put("sign_method", "md5");
        map.put("v", "2.0");
        map.put("app_key", getAppKey());
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        map.put("timestamp", timestamp);
        String sign = CourierSDK.instance().getSignByParams(map);
        map.put("sign", sign);
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            if (e.getKey() != null && e.getValue() != null)
                param.append("&").append(URLEncoder.encode(e.getKey())).append("=").append(URLEncoder.encode(e.getValue()));
        }
        String postBodyString = param.toString().substring(1);
        return postBodyString;
    }

    private void buildFullPostParamString(TreeMap<String, String> map) {
        map.put("format", "json");
        map.put("sign_method", "md5");
        map.put("v", "2.0");
        map.put("app_key", getAppKey());
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        map.put("timestamp", timestamp);
        String sign = CourierSDK.instance().getSignByParams(map);
        map.put("sign", sign);
    }

    /**
     * Every path through the constructor's listeners ends in exactly one of these calls per reply:
     * success with the unwrapped data, or failure with a SimpleMsg.
     */
    public interface RequestHandler {

        void onResponseSuccess(JSONObject response);

        void onResponseFailed(SimpleMsg errorMsg);
    }
}
