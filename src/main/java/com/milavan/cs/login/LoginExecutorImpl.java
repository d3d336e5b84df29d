/*
 * Runs the login flow against the app server and the Alipay SDK. loadSign fetches a sign string
 * from the server. alipayAuth hands an auth string to AuthTask on a worker thread, and mHandler
 * turns the result into onSuccess or onFailure on authListener. alipayLogin and accountLogin each
 * post one Volley request built from a sorted parameter map, parse the reply into a User, store it
 * on CsApp and then notify the caller. activity and authListener are shared with the worker
 * thread, so they must be set before that thread starts.
 */
package com.milavan.cs.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.cs.CsApp;
import com.milavan.cs.helper.SimpleMsg;
import com.milavan.cs.helper.VolleyRequest;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.cs.model.User;
import com.litesuits.android.log.Log;

import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class LoginExecutorImpl implements LoginExecutor {

    private static final String TAG = "ApproveExecutorImpl";

    /**
     * Message.what value that marks an Alipay auth result; handleMessage ignores any other value.
     */
    private static final int SDK_AUTH_FLAG = 1;

    /**
     * Set by alipayAuth and read later by the worker thread and mHandler; each alipayAuth call
     * overwrites the previous activity and listener.
     */
    private Activity activity;
    private LoginExecutor.AuthListener authListener;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this object, and results posted from the worker thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        // 支付宝返回此次授权操作的结果
                        String resultInfo = (String) msg.obj;
                        Log.i(TAG, "allipay auth: " + resultInfo);
                        AlipayAuthResult authResult = new AlipayAuthResult(resultInfo);
                        String resultStatus = authResult.getResultStatus();
                        // Success needs both values at once: resultStatus "9000" and resultCode
                        // "200". Any other pair, for example "9000" with a different resultCode,
                        // goes to onFailure with the memo text.
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            authListener.onSuccess(authResult);
                        } else {
                            authListener.onFailure(authResult.getMemo());
                            Log.w(TAG, "Alipay authResult: " + authResult);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void loadSign(SignListener signListener) {
        //从服务器获取sign
        loadSignFromServer(signListener);
    }

    @Override
    public void alipayAuth(Activity activity, String authInfo, AuthListener authListener) {
        // Both fields must be stored before alipayAuthAsync starts the thread, because the
        // Runnable reads activity and mHandler later reads authListener.
        this.authListener = authListener;
        this.activity = activity;
        alipayAuthAsync(authInfo);
    }

    /**
     * TreeMap keeps its keys in sorted order, so these iterate as auth_info, method, os_type;
     * os_type is always "2".
     */
    protected TreeMap<String, String> getLoginParams(String authInfo) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.app.login");
        params.put("os_type", "2");
        params.put("auth_info", authInfo);
        return params;
    }

    /**
     * With sorted keys the order is cp_code, login_account, method, os_type, password.
     */
    protected TreeMap<String, String> getAccountLoginParams(String account, String password, String cpCode) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.app.password.login");
        params.put("os_type", "2");
        params.put("cp_code", cpCode);
        params.put("login_account", account);
        params.put("password", password);
        return params;
    }

    @Override
    public void alipayLogin(String auth, final LoginListener listener) {
        JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_app_login_response", getLoginParams(auth), new VolleyRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                String data = response.toString();
                Log.i(TAG, data);
                // The whole response JSON is parsed into a User with fastjson and stored through
                // setUser before onSuccess, so the listener already finds the user on CsApp.
                User user = JSON.parseObject(data, User.class);
                CsApp.instance().setUser(user, true);
                listener.onSuccess(user);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                listener.onFailure(errorMsg.getMsg());
            }
        });
        // The tag equals the method name, so pending requests can be cancelled by tag through the
        // Volley queue; caching is off, so every login reaches the server.
        request.setTag("milavan.yima.app.login");
        request.setShouldCache(false);
        RequestManager.getRequestQueue().add(request);
    }

    @Override
    public void accountLogin(String account, String password, final String cpCode, final LoginListener listener) {
        JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_app_password_login_response", getAccountLoginParams(account, password, cpCode), new VolleyRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                String data = response.toString();
                Log.i(TAG, data);
                User user = JSON.parseObject(data, User.class);
                // The caller's cpCode overwrites whatever the parsed User carried, before the user
                // is stored.
                user.setCp_code(cpCode);
                CsApp.instance().setUser(user, true);
                listener.onSuccess(user);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                listener.onFailure(errorMsg.getMsg());
            }
        });
        request.setTag("milavan.yima.app.password.login");
        request.setShouldCache(false);
        RequestManager.getRequestQueue().add(request);
    }

    protected TreeMap<String, String> getSignParams() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.alipay.auth.sign");
        // A new random UUID is made on each call, so every sign request carries a different
        // target_id.
        params.put("target_id", UUID.randomUUID().toString());
        return params;
    }

    private void loadSignFromServer(final SignListener signListener) {

        JsonObjectRequest request = VolleyRequest.generatorLKJsonObjectRequest("milavan_yima_alipay_auth_sign_response", getSignParams(), new VolleyRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                Log.i(TAG, response.toString());
                // optString does not throw when data is absent, so onSuccess still fires in that
                // case.
                String auth = response.optString("data");
                signListener.onSuccess(auth);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                signListener.onFailure(errorMsg.getMsg());
            }
        });
        request.setTag("milavan.yima.alipay.auth.sign");
        request.setShouldCache(false);
        RequestManager.getRequestQueue().add(request);
    }

    /**
     * Relies on activity and authListener set earlier, as alipayAuth does; a direct call uses
     * whatever alipayAuth stored last.
     */
    public void alipayAuthAsync(final String authInfo) {
        Log.i(TAG, "支付宝拉起SDK： " + authInfo);
        final Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                String result = authTask.auth(authInfo, false);

                // auth returns the result string synchronously, so this message is posted only
                // after the SDK call ends, carrying the raw string unparsed.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程执行授权，结果经 mHandler 回到主线程
        new Thread(authRunnable).start();
    }
}
