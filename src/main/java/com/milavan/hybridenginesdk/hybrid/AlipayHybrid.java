/*
 * Bridges page requests to the Alipay SDK for three flows: account authorization,
 * deduction-agreement signing and order payment. Each method parses its JSON parameter string from
 * the ICNHbridContext into a small params class, calls the SDK, and answers that same context with
 * a result or with onFail(-1, ...). Authorization and payment run the blocking SDK calls on a new
 * thread per request, so their answers arrive off the caller's thread. The agreement flow passes
 * an activity and a callback to OpenAuthTask and answers from that callback. No state is kept
 * between calls.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;
import com.milavan.wireless.alipayservice.bean.AuthResult;
import com.milavan.wireless.alipayservice.bean.PayResult;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@HBDomain
public class AlipayHybrid implements IHybrid {
    /**
     * Starts a worker thread and returns at once. The success JSON copies resultStatus, result,
     * memo, resultCode, authCode and alipayOpenId from AuthResult, so the page must judge the
     * outcome from those fields; onFail is used only when an exception is thrown.
     */
    @HBMethod
    public void alipayAuth(final ICNHbridContext iCNHbridContext) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {

                // Lowers the worker's priority so the blocking authorization call does not compete
                // with UI work.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    // A malformed parameter string throws here, and a null parse result fails at
                    // param.authInfo; both land in the catch below.
                    AuthParams param = JSON.parseObject(iCNHbridContext.getParams(), AuthParams.class);
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = new AuthTask(iCNHbridContext.getActivity()).authV2(param.authInfo, true);
                    AuthResult authResult = new AuthResult(result, true);

                    JSONObject authJson = new JSONObject();
                    authJson.put("resultStatus", authResult.getResultStatus());
                    authJson.put("result", authResult.getResult());
                    authJson.put("memo", authResult.getMemo());
                    authJson.put("resultCode", authResult.getResultCode());
                    authJson.put("authCode", authResult.getAuthCode());
                    authJson.put("alipayOpenId", authResult.getAlipayOpenId());
                    // onSuccessDirect is called on this worker thread, not on the thread that
                    // invoked alipayAuth.
                    iCNHbridContext.onSuccessDirect(authJson.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                    iCNHbridContext.onFail(-1, "alipay error.");
                }
            }
        };

        // 异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Starts no thread of its own; the answer comes from the OpenAuthTask callback, or from the
     * catch if execute itself throws.
     */
    @HBMethod
    public void alipayAgreement(final ICNHbridContext iCNHbridContext) {
        Activity activity = iCNHbridContext.getActivity();
        // Without an activity the method returns before parsing anything and sends no answer.
        if (activity == null) {
            return;
        }
        final AgreementParams param = JSON.parseObject(iCNHbridContext.getParams(), AgreementParams.class);
        // Fixed app id passed as the first argument to execute; it is not taken from the page
        // parameters.
        final String appId = "__cainiaoapp__";
        OpenAuthTask task = new OpenAuthTask(activity);
        // 构造Map
        Map<String, String> bizParams = new HashMap<String, String>();
        // The page's signParams string is the only business parameter, sent under the key
        // sign_params.
        bizParams.put("sign_params", param.signParams);
        try {
            task.execute(appId, OpenAuthTask.BizType.Deduct, bizParams,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int result, String memo, Bundle bundle) {
                        // Only result code 9000 counts as success and is answered through
                        // onSuccess; every other code becomes onFail(-1).
                        if (result == 9000) {
                            iCNHbridContext.onSuccess("success");
                        } else {
                            iCNHbridContext.onFail(-1, "alipay error.");
                        }
                    }
                }, true);// 是否显示loading

        } catch (Exception e) {
            e.printStackTrace();
            iCNHbridContext.onFail(-1, "alipay error.");
        }
    }


    /**
     * Runs PayTask.payV2 with the page's orderInfo on a new thread and maps the outcome to one of
     * two answers: the plain string "success" or onFail(-1, "trade error").
     */
    public void tradePay(final ICNHbridContext iCNHbridContext) {
        // 另起线程进行支付请求
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    TradeParams param = JSON.parseObject(iCNHbridContext.getParams(), TradeParams.class);
                    Map<String, String> result = new PayTask(iCNHbridContext.getActivity()).payV2(param.orderInfo, true);
                    PayResult payResult = new PayResult(result);

                    String resultInfo = payResult.getResult();
                    // TextUtils.equals is null-safe, so a missing resultStatus falls into the
                    // failure branch.
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付宝支付成功
                        iCNHbridContext.onSuccessDirect("success");
                    } else {
                        iCNHbridContext.onFail(-1, "trade error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions, including a failed parse of the parameters, get the same "trade
                    // error" answer as a non-9000 status.
                    iCNHbridContext.onFail(-1, "trade error");
                }

            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Nothing in this class reacts to activity results; each flow reports through SDK return
     * values or callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Bound by name from the page JSON in alipayAuth; authInfo goes unchanged to authV2.
     */
    public static class AuthParams implements Serializable {
        public String authInfo;
    }

    /**
     * Bound from the page JSON in tradePay; orderInfo goes unchanged to payV2.
     */
    public static class TradeParams implements Serializable {
        public String orderInfo;
    }

    /**
     * Bound from the page JSON in alipayAgreement; signParams becomes the sign_params entry.
     */
    public static class AgreementParams implements Serializable {
        public String signParams;
    }
}
