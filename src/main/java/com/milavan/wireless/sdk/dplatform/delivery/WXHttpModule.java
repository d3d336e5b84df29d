/*
 * Bridges a login request from Weex script code to an HTTP call. sendRequest parses the request
 * string and, for the one API it knows, calls login. It turns login's ApiResult callbacks into a
 * {success, data} or {success, errorCode, errMsg} object for the script. login runs the network
 * call on DeliveryExecutor and signs it with headers built from Constant's per-environment app id
 * and secret. Every outcome is posted back to the main thread.
 */
package com.milavan.wireless.sdk.dplatform.delivery;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.sdk.util.TimeUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXHttpModule extends WXModule {

    @JSMethod()
    public void sendRequest(String param, final JSCallback callback) {
        try {
            JSONObject request = new JSONObject(param);
            String api = request.getString("api");
            // Only "sto_manualLogin" is handled; any other api value returns without invoking the
            // callback.
            if ("sto_manualLogin".equals(api)) {
                String companyCode = request.getString("companyCode");
                String employeeCode = request.getString("employeeCode");
                String pdaPassword = request.getString("pdaPassword");
                // getString and getBoolean throw JSONException when a key is missing; the catch
                // below only logs it, so a malformed request gets no reply. testEnv true selects
                // environment 2, false selects 0.
                boolean isTest = request.getBoolean("testEnv");
                login(companyCode, employeeCode, pdaPassword, isTest ? 2 : 0, new ApiResult<LoginRO>() {
                    @Override
                    public void onSuccess(LoginRO loginRO) {
                        callbackSuccess(callback, loginRO);
                    }

                    @Override
                    public void onError(String errorCode, String errMsg) {
                        callbackError(callback, errorCode, errMsg);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callbackSuccess(JSCallback callback, Object data) {
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        result.put("success", true);
        result.put("data", data);
        callback.invoke(result);
    }

    private void callbackError(JSCallback callback, String code, String msg) {
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        result.put("success", false);
        // String.valueOf turns a null code or message into the text "null", so the script always
        // receives strings; login passes a null message with codes 101 and 102.
        result.put("errorCode", String.valueOf(code));
        result.put("errMsg", String.valueOf(msg));
        callback.invoke(result);
    }

    /**
     * Returns at once. The request runs on DeliveryExecutor, and result is called later on the
     * main thread, at most once. env is passed through to Constant to pick the host, app id and
     * secret.
     */
    public static void login(final String companyCode,
                             final String employeeCode,
                             final String pdaPassword,
                             final int env,
                             final ApiResult<LoginRO> result) {
        DeliveryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The signature is the MD5 of secret + timestamp + nonce, so the same timestamp
                // and nonce strings must also go into the headers; the nonce is any int and may be
                // negative, e.g. "-12345".
                String timestamp = String.valueOf(TimeUtil.getServerTimeStamp());
                String nonce = String.valueOf(new Random().nextInt());
                String signature = Md5.MD5Encode(Constant.getAppsysAppSecret(env) + timestamp + nonce, "utf8");

                MediaType mediaType = MediaType.parse("application/json");

                // Only the connect timeout is set, to 10 seconds; a new client is built for every
                // call.
                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build();

                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("companyCode", companyCode);
                jsonObject.put("employeeCode", employeeCode);
                jsonObject.put("pdaPassword", pdaPassword);
                jsonObject.put("deviceType", "mobile");
                jsonObject.put("deviceCode", "xxxx-xxxx-xxxx-xxxx");
                jsonObject.put("deviceName", Build.DEVICE);

                RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toJSONString());

                Request request = new Request.Builder()
                        .url(Constant.getAppsysHost(env) + "/face-sxz/login")
                        .post(requestBody)
                        .addHeader("appId", Constant.getAppsysAppId(env))
                        .addHeader("timestamp", timestamp)
                        .addHeader("nonce", nonce)
                        .addHeader("signature", signature)
                        .build();

                Response response = null;
                try {
                    response = okHttpClient.newCall(request).execute();

                    // A non-2xx status or a missing body is reported as error code "101".
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read and parsed on the worker thread, so only the finished
                        // LoginRO is handed to the main thread.
                        final LoginRO loginRO = JSON.parseObject(response.body().string(), LoginRO.class);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (loginRO != null) {
                                    // A parsed reply counts as success only when respCode is
                                    // "000"; any other code is passed on together with resMessage.
                                    if ("000".equals(loginRO.respCode)) {
                                        if (result != null) {
                                            result.onSuccess(loginRO);
                                        }
                                    } else {
                                        if (result != null) {
                                            result.onError(loginRO.respCode, loginRO.resMessage);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null) {
                                    result.onError("101", null);
                                }
                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // I/O failures during the call, such as a connect timeout, give error code
                    // "102".
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                result.onError("102", null);
                            }
                        }
                    });
                }

            }
        });
    }

}
