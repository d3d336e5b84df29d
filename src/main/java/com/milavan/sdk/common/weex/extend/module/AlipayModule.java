/*
 * Exposes Alipay-related actions to Weex JS. It returns a fresh random authorization string, runs
 * the Alipay SDK auth on a background thread and reports the auth code, starts face certification,
 * and opens the withhold page in the installed app or shows a dialog when the app is missing.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AlipayModule extends WXModule {

    @JSMethod
    public void getAuthorizationString(JSCallback callback) {
        // A new random UUID is made on every call and is not stored.
        Map<String, Object> data = new HashMap<>();
        JSONObject object = new JSONObject();
        object.put("authorizationString", UUID.randomUUID().toString());
        data.put("success", true);
        data.put("data", object);
        callback.invoke(data);
    }

    @JSMethod
    public void getAuthCode(final String authInfo, final JSCallback callback) {
        // AuthTask.auth returns its result synchronously, so each call runs it on a new thread,
        // and the JS callback is invoked from that thread.
        Runnable authRunnable = new Runnable() {


            @Override
            public void run() {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask((Activity) mWXSDKInstance.getContext());
                // 调用授权接口，获取授权结果
                String result = authTask.auth(authInfo, false);
                Map<String, Object> data = new HashMap<>();
                AlipayAuthResult authResult = new AlipayAuthResult(result);
                // Success needs both the status "9000" and the code "200"; any other pair gives
                // success false with no data.
                if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    JSONObject object = new JSONObject();
                    object.put("authCode", authResult.getAuthCode());
                    data.put("success", true);
                    data.put("data", object);
                } else {
                    data.put("success", false);
                }
                callback.invoke(data);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @JSMethod
    public void gotoAlipayCertificationPage(JSCallback callback) {
        FaceAuthHelper helper = new FaceAuthHelper(mWXSDKInstance.getContext(), null);
        // Success is reported right after the request is started, not after the certification
        // outcome.
        helper.requestAuth();
        JSONObject json = new JSONObject();
        json.put("success", true);
        callback.invoke(json);
    }

    @JSMethod
    public void gotoAlipayWithhold(String url, JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // The page opens only when the checked package is installed; otherwise a dialog is shown.
        if (CommonUtils.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
            // The url argument is joined as given after "url=" in the query string.
            Uri uri = Uri.parse("alipays://platformapi/startapp?appId=20000067&" + "url=" + url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            context.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("手机没有安装支付宝钱包\n" + "请先安装支付宝钱包!");
            // Both buttons have null listeners, so either one only closes the dialog.
            builder.setNegativeButton("是", null);
            builder.setPositiveButton("否", null);
            builder.show();
        }
    }
}
