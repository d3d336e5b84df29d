/*
 * Runs Alipay authorization off the main thread and reports the outcome to an
 * AlipayAuthorizeListener. A background AsyncTask first fetches the authorization URL with a
 * synchronous MTOP request. It then passes that URL to the Alipay SDK's AuthTask and returns its
 * result map, or null if either step throws. Back on the UI thread, onPostExecute turns null into
 * onError and the cancel status into onCancel. A success status is split into auth code, scope and
 * target id for onSuccess.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.model.AlipayAuthorizeListener;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;

import java.util.Map;

/**
 * 支付宝Auth授权帮助类。
 */
public class AlipayAuthorizeHelper {

    private static final String TAG = AlipayAuthorizeHelper.class.getSimpleName();

    public static final String ALIPAY_AUTHORIZE_SUCCESS_CODE = "9000";

    public static final String ALIPAY_AUTHORIZE_CANCEL_CODE = "6001";

    /**
     * 发送支付宝授权请求。
     *
     * @param activity 用于发起支付宝授权的Activity
     * @param listener 支付宝授权结果监听器
     */
    public static void notifyAlipayAuthorize(final Activity activity, final AlipayAuthorizeListener listener) {
        // A new task is created and executed on each call. The varargs passed to doInBackground
        // are unused, and the task holds the activity and listener until it finishes.
        new AsyncTask<Object, Void, Map<String, String>>() {

            @Override
            protected Map<String, String> doInBackground(Object... params) {
                try {
                    // 获取Alipay Auth授权url
                    String aliAuthUrl = MtopCNRequest.syncRequestAlipayAuthorizeUrl();
                    // 支付宝Auth授权SDK，并获取授权结果
                    AuthTask authTask = new AuthTask(activity);
                    // authV2 waits for the user to finish the Alipay flow and returns the SDK's
                    // status fields as a map, which is why it runs here rather than on the main
                    // thread.
                    return authTask.authV2(aliAuthUrl, true);
                } catch (NetworkRequestException e) {
                    // Failure to get the URL is logged with the server's error code and message,
                    // then control falls through to return null.
                    String msg = String.format("request alipay authorize url failed, errorCode = %s, errorMessage = %s",
                            e.getErrorCode(), e.getErrorMsg());
                    Log.e(TAG, msg, e);
                } catch (Exception e) {
                    Log.e(TAG, "alipay authorize catch a unknown exception", e);
                }
                // Null is the single failure signal that onPostExecute turns into onError.
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                // Null is handled first, then cancel, then success. Any other resultStatus passes
                // the success check below without calling the listener at all.
                if (null == result) {
                    // 授权失败
                    listener.onError(CNConstants.ALIPAY_AUTHORIZE_FAILED_CODE, "支付宝授权失败，请稍后再试");
                    return;
                } else {
                    if (ALIPAY_AUTHORIZE_CANCEL_CODE.equals(result.get("resultStatus"))) {
                        // 授权取消
                        listener.onCancel();
                        return;
                    }
                }
                try {
                    // 解析支付宝Auth授权结果
                    String resultStatus = result.get("resultStatus");
                    if (ALIPAY_AUTHORIZE_SUCCESS_CODE.equals(resultStatus)) {
                        // The result string is an &-separated list of key=value pairs. For
                        // example, "auth_code=abc&scope=s&target_id=7" yields authCode "abc",
                        // scope "s" and targetId "7". A missing "result" entry makes split throw,
                        // which lands in the catch below.
                        String resultStr = result.get("result");
                        String[] resultStrArr = resultStr.split("&");
                        // Defaults are empty strings, so a key absent from the result reaches the
                        // listener as "" rather than null.
                        String authCode = "";
                        String scope = "";
                        String targetId = "";
                        for (String str : resultStrArr) {
                            String[] strArr = str.split("=");
                            // A pair whose value holds another '=' splits into three parts and is
                            // skipped. So is "key=" with an empty value, because split drops
                            // trailing empty strings and leaves one part.
                            if (strArr != null && strArr.length == 2) {
                                if ("auth_code".equals(strArr[0])) {
                                    // 授权code
                                    authCode = strArr[1];
                                } else if ("target_id".equals(strArr[0])) {
                                    targetId = strArr[1];
                                } else if ("scope".equals(strArr[0])) {
                                    // 授权范围
                                    scope = strArr[1];
                                }
                            }
                        }
                        AlipayAuthorizeResult authorizeResult = new AlipayAuthorizeResult();
                        authorizeResult.setAuthCode(authCode);
                        authorizeResult.setScope(scope);
                        authorizeResult.setTargetId(targetId);
                        listener.onSuccess(authorizeResult);
                    }
                } catch (Exception e) {
                    // Parse failures report the same code and message as a failed URL request, so
                    // the listener cannot tell the two apart.
                    listener.onError(CNConstants.ALIPAY_AUTHORIZE_FAILED_CODE, "支付宝授权失败，请稍后再试");
                    Log.e(TAG, "alipay authorize result parse catch a unknown exception", e);
                }
            }
        }.execute();
    }
}
