/*
 * Runs real-person verification. doAuth fetches a verify token over the network using the
 * session's cnSid and appKey, then starts the RPSDK flow with the token's URL on the handler from
 * CNSDKConfig. Every outcome goes through executeCallback. On success it queries the full account
 * info, and a verified flag there can upgrade the reported audit to AUDIT_PASS before the caller's
 * callback runs. postNotification then sends a local success or failure broadcast, so listeners
 * learn the result as well as the caller.
 */
package com.milavan.cnloginsdk.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.model.CnMemberRpAuthCallback;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;

/**
 * 菜鸟网络实人认证
 */
public class CnMemberRpAuth {


    /**
     * 菜鸟网络实人认证
     * @param context
     * @param rpAuthCallback
     */
    public final static void doAuth(Context context, final CnMemberRpAuthCallback rpAuthCallback) {

        // A null context fails at once with AUDIT_NOT; the broadcast is then skipped because there
        // is no context to send it with.
        if (context == null) {
            executeCallback(rpAuthCallback, false, RPSDK.AUDIT.AUDIT_NOT,
                    String.valueOf(CNConstants.PARAMS_CONTEXT_IS_NULL_CODE), "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a", null);
            return;
        }

        // 获取请求参数
        String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        // 开始执行取实人认证token接口
        MtopCNRequest.getVerifyToken(context.getApplicationContext(), cnSid, appKey, new CNCommonCallBack<CnVerifyToken>() {
            @Override
            public void onSuccess(final CnVerifyToken cnVerifyToken) {
                // The token result is posted to the handler from CNSDKConfig, so
                // RPSDK.startVerifyByUrl starts from that handler's thread rather than from
                // whichever thread delivered the network callback.
                CNSDKConfig.getHander().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null token or a null or empty URL counts as failure with the
                        // token-empty code, so RPSDK is never started without a URL.
                        if (cnVerifyToken != null && cnVerifyToken.getUrl() != null
                                && cnVerifyToken.getUrl().length() != 0) {
                            RPSDK.startVerifyByUrl(cnVerifyToken.getUrl(), context, new RPSDK.RPCompletedListener() {
                                @Override
                                public void onAuditResult(RPSDK.AUDIT audit) {
                                    Log.i("start_v_result", "audit=" + audit);
                                    // Every audit value RPSDK reports, including a failing one,
                                    // takes the success path; the audit itself carries the verdict
                                    // to the caller.
                                    executeCallback(rpAuthCallback, true, audit, null, null, context);
                                }
                            });
                        } else {
                            Log.w("CnMemberRpAuth", "getVerifyToken#onSuccess|cnVerifyToken empty");
                            executeCallback(rpAuthCallback, false, RPSDK.AUDIT.AUDIT_NOT,
                                    String.valueOf(CNConstants.RPAUTH_VERIFY_TOKEN_EMPTY_CODE), "\u5b9e\u4eba\u8ba4\u8bc1Token\u4e3a\u7a7a", context);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                Log.w("CnMemberRpAuth", "getVerifyToken#onFailure|code=" + code + "|errorMsg=" + errorMsg);
                // A network failure passes the server's int code through as a string, with
                // AUDIT_NOT.
                executeCallback(rpAuthCallback, false, RPSDK.AUDIT.AUDIT_NOT, String.valueOf(code), errorMsg, context);
            }
        });
    }

    /**
     * Single exit for all outcomes. When the caller passed no callback it does nothing at all, not
     * even the broadcast.
     */
    private static void executeCallback(final CnMemberRpAuthCallback rpAuthCallback, boolean success,
                                        final RPSDK.AUDIT audit, String errorCode, String errorMsg,
                                        final Context context) {
        if (rpAuthCallback == null) {
            return;
        }
        Log.i("rpauth_result", "success=" + success +"|audit=" + audit);
        if (success) {
            // The success path is asynchronous: the caller hears nothing until the full-info query
            // returns, and both branches of that query end in onSuccess.
            CNSDKConfig.queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
                @Override
                public void onSuccess(CnFullInfo data) {
                    RPSDK.AUDIT resultAudit = audit;
                    // For example, RPSDK reports AUDIT_IN_AUDIT but the account's verify DTO says
                    // isRPVerify is true, so the caller receives AUDIT_PASS.
                    if (isRPAuth(data)) {
                        resultAudit = RPSDK.AUDIT.AUDIT_PASS;
                    }
                    rpAuthCallback.onSuccess(resultAudit);
                    postNotification(resultAudit, context.getApplicationContext());
                }

                @Override
                public void onFailure(int code, String errorMsg) {
                    // If the full-info query fails, the original RPSDK audit is reported unchanged
                    // instead of becoming a failure.
                    rpAuthCallback.onSuccess(audit);
                    postNotification(audit, context.getApplicationContext());
                }
            });
        } else {
            rpAuthCallback.onFailed(errorCode, errorMsg);
            // Guards against the null context passed from the early exit in doAuth.
            postNotification(audit, context != null ? context.getApplicationContext() : null);
        }

    }

    private static void postNotification(RPSDK.AUDIT audit, Context context) {
        if (context == null) {
            Log.w("CnMemberRpAuth", "postNotification context null");
            return;
        }
        // AUDIT_IN_AUDIT counts as success here, so a pending review is broadcast with the success
        // action. Every other audit, including AUDIT_NOT, sends the failed action, and both put
        // the audit under the same extra key.
        if (audit == RPSDK.AUDIT.AUDIT_PASS || audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_SUCCESS.name());
            intent.putExtra("INTENT_RECOGNIZE_AUDIT_KEY", audit);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_FAILED.name());
            intent.putExtra("INTENT_RECOGNIZE_AUDIT_KEY", audit);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 判断实人是否通过
     * @param data
     * @return
     */
    private static boolean isRPAuth(CnFullInfo data) {
        // Missing data or a missing verify DTO both count as not verified, so only an explicit
        // true from isRPVerify upgrades the audit.
        if (data == null) {
            return false;
        }
        if (data.getCnAccountVerifyDTO() == null) {
            return false;
        }
        return data.getCnAccountVerifyDTO().isRPVerify();
    }
}
