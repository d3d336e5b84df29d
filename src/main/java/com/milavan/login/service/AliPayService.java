/*
 * Starts Alipay authorization. It fetches a signed auth string from the server through a workflow
 * request, passes it to the Alipay AuthTask on a new worker thread, and posts the raw result back
 * through mHandler, where it is parsed and logged. bindAliPay and signOnly store the Activity and
 * callback and then start loadSign; unBindAliPay only stores them. Both fields are shared by every
 * call, so a later call replaces what an earlier request still in flight will use. In this class
 * the callback is reached only from the sign request's error listener.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.GetAlipaySignRequest;
import com.milavan.login.service.callback.IAliPayCallback;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.model.TopDataWrap;

import java.util.UUID;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;

public class AliPayService {

    private static final String TAG = AliPayService.class.getSimpleName();
    /**
     * 支付宝签约SDK
     */
    public static final int SDK_AUTH_FLAG = 1;


    /**
     * Set by each public entry method and read only in loadSign's error listener, which checks it
     * for null before use.
     */
    private IAliPayCallback mCallback;

    /**
     * Used by AuthTask on the worker thread; it holds the Activity from whichever public call ran
     * last.
     */
    private Activity mActivity;


    /**
     * 绑定
     */
    public void bindAliPay(Activity activity, IAliPayCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // Type 1 (SDK_AUTH_FLAG) makes a failed sign request report through onBindFailed.
        loadSign(SDK_AUTH_FLAG);
    }

    /**
     * 解绑支付宝
     */
    public void unBindAliPay(Activity activity, IAliPayCallback callback) {
        // Stores the Activity and callback; no request is started here.
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * 仅签约
     */
    public void signOnly(Activity activity, IAliPayCallback callback) {
        mActivity = activity;
        mCallback = callback;
        // Type 4 shares the bind failure branch in onError, so a failed sign request in this flow
        // reaches onBindFailed.
        loadSign(4);
    }


    /**
     * The type picks the failure callback: 1 and 4 go to onBindFailed, 2 goes to onUnBindFailed, and
     * any other value goes nowhere. Every request carries a fresh random UUID.
     */
    private void loadSign(final int type) {
        // The sign request runs first. Its data field, the auth string, is handed to requestAuth,
        // which starts its own thread, so the ui action returns without waiting for Alipay.
        Work
                .make().sub(new GetAlipaySignRequest(UUID.randomUUID().toString()).startAction())
                .ui(new Action<TopDataWrap<String>, String>() {
                    @Override
                    public String call(TopDataWrap<String> result) {
                        String authInfo = result.data;
                        requestAuth(type, authInfo);
                        return authInfo;
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        String msg = error.getMessage();
                        if (mCallback != null) {
                            if (SDK_AUTH_FLAG == type || 4 == type) {
                                mCallback.onBindFailed(msg);
                            } else if (2 == type) {
                                mCallback.onUnBindFailed(msg);
                            }
                        }
                    }
                })
                .flow();
    }

    /**
     * AuthTask.auth blocks until the Alipay flow ends, so it runs on a new thread for each call.
     * Its result string and flowType travel back to mHandler in a Message.
     */
    private void requestAuth(final int flowType, final String authInfo) {
        CNLog.i(TAG, "支付宝拉起SDK： " + authInfo);

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // Lowers only this worker thread's priority, so the blocking auth call competes
                // less with the UI.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                AuthTask authTask = new AuthTask(mActivity);
                //authResult即为全部结果，内容参照支付宝文档
                String result = authTask.auth(authInfo, false);

                // what is set to SDK_AUTH_FLAG because that is the only case handleMessage acts
                // on.
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                bundle.putInt("flowType", flowType);
                msg.setData(bundle);

                mHandler.sendMessage(msg);
            }
        };
        //开始SDK服务
        new Thread(authRunnable).start();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this service, so
     * handleMessage runs there. Construction on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    try {
                        Bundle bundle = msg.getData();
                        String resultAuth = bundle.getString("result");
                        bundle.getInt("flowType");
                        CNLog.i(TAG, "allipay auth: " + resultAuth);
                        AlipayAuthResult authResult = new AlipayAuthResult(resultAuth);
                        String resultStatus = authResult.getResultStatus();

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") &&
                                TextUtils.equals(authResult.getResultCode(), "200")) {
                            // Success requires both status "9000" and result code "200". It leaves
                            // the switch without logging.
                            break;
                        } else {
                            // For "6001" the result is logged and the method returns. Any other
                            // failing status gets the same warning below.
                            if (TextUtils.equals(resultStatus, "6001")) {
                                CNLog.w(TAG, "Alipay authResult: " + authResult);
                                return;
                            }

                            // 其他状态值则为授权失败
                            CNLog.w(TAG, "Alipay authResult: " + authResult);
                        }

                    } catch (Exception e) {
                        // Any exception while reading or parsing the result is printed and
                        // swallowed, so it does not propagate out of handleMessage.
                        e.printStackTrace();
                    }
                    break;
                }

            }
        }

        ;
    };
}
