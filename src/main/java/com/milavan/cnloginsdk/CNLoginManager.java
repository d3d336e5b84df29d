/*
 * Static entry point for a login SDK, covering login, page navigation, identity checks, session
 * reads and Alipay binding. A login request puts its callback into a shared queue in
 * CnLoginHelper, and only the request that finds the queue empty starts the flow. That flow either
 * clears the old session and shows the Taobao login screen, or refreshes the session and then
 * loads the full user info, which either opens company switching or completes the login and
 * broadcasts a session update. Navigation methods turn scene strings into activity launches, and
 * session getters read from CNSessionManager. Results reach callers through callbacks and local
 * broadcasts.
 */
package com.milavan.cnloginsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.SNSBindService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.milavan.cnloginsdk.config.CnMemberConfig;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.constant.AlipayErrorEnum;
import com.milavan.cnloginsdk.core.CnMemberRpAuth;
import com.milavan.cnloginsdk.model.CnMemberRpAuthCallback;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack;
import com.milavan.cnloginsdk.network.callback.AlipayScanBindCallBack;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.cnloginsdk.ui.activity.AlipayAuthorizeActivity;
import com.milavan.cnloginsdk.ui.activity.AlipayScanBindActivity;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.login.LoginController;

import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.TBSdkLog;

/**
 * SDK对外的接口提供者
 */
public class CNLoginManager {

    private static final String TAG = "CnLoginSDK.CNLoginManager";
    private static Lock lock = new ReentrantLock();

    /**
     * Private, so the class is only used through its static methods.
     */
    private CNLoginManager() {
        //do nothing
    }

    /**
     * 一键登录
     */
    public static void login(final Context context, CnLoginCallback<String> callback) {
        // A null context fails at once, before the callback is queued, so it is never added to the
        // pending login callbacks.
        if (context == null) {
            if (callback != null) {
                callback.onFailure(CNConstants.PARAMS_CONTEXT_IS_NULL_CODE, "context is null");
            }
            return;
        }
        // The size is read before this callback is added. A nonzero size means a login is already
        // running, and the new callback waits to be completed along with the others. For example,
        // the first caller sees 0, adds its callback and starts the flow; a second caller sees 1,
        // adds its callback and returns.
        int sizeOfCallbacks = CnLoginHelper.getInstance().sizeOfCallbacks();
        CnLoginHelper.getInstance().addLoginCallBacks(callback);
        //正在登录
        if (sizeOfCallbacks > 0) {
            TBSdkLog.d(TAG, "CNLoginManager.login is Logging");
            return;
        }
        login(context);
    }

    /**
     * Picks the path by token validity: an invalid token goes to a fresh interactive login, and a
     * valid one goes to a background session refresh.
     */
    private static void login(Context context) {
        TBSdkLog.d(TAG, "CNLoginManager.login begin" + "|token:" + CNSessionManager.getInstance().getCnToken() + "|sessionId:" + CNSessionManager.getInstance().getCnSid());
        if (!CNSessionManager.getInstance().isCnTokenValid()) {
            // Stored login info for the current user id is cleared before the login screen opens
            // with the one-key login bundle.
            LoginController.getInstance().clearLoginInfo(Login.getUserId());
            Login.login(true, CnmOneKeyLoginConfig.getInstant().getLoginBundle());
        } else {
            refreshSession(context);
        }
    }

    /**
     * Runs a chain of two async calls: refresh the session, then load the full info. Each failure
     * path logs the error and posts a toast.
     */
    private static void refreshSession(final Context context) {

        CNSDKConfig.refreshSession(context, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo loginInfo) {
                // When the account upgrade status is true, the method returns here and no login
                // callback is completed.
                if(CNSDKConfig.getAccountUpgradeStatus(context)){
                    return;
                }
                CNSDKConfig.queryFullInfoWithoutAutoLogin(context, new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo cnFullInfo) {
                        // navSwitchCompany reports whether the user has more than one company.
                        // Only when it returns false are the login callbacks completed as
                        // successful and the session-update broadcast sent.
                        boolean hasMultiCompany = CNSDKConfig.navSwitchCompany(context, cnFullInfo);
                        if (!hasMultiCompany) {
                            CNSDKConfig.loginSuccessCallback();
                            notifySessionUpdate(context);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                        // Failures go to the pending login callbacks first. The toast is then
                        // posted through the SDK handler rather than shown on the callback's
                        // thread, and it is skipped when no handler exists.
                        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);
                        if (CNSDKConfig.getHander() != null) {
                            CNSDKConfig.getHander().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (context != null) {
                                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }
                    }
                });


            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                TBSdkLog.e(TAG, "errorCode ==" + errorCode + ":errorMessage" + errorMessage);
                // The error code is tested by its decimal prefix, so 401, 4011 and 402 all restart
                // login, while 500 completes every queued callback with the failure. In the
                // restart branch the callbacks are left pending, stored info is cleared, login is
                // shown again and a logout broadcast is sent.
                final String errorPrefix = String.valueOf(errorCode);
                if (errorPrefix.startsWith("401") || errorPrefix.startsWith("402")) {
                    LoginController.getInstance().clearLoginInfo(Login.getUserId());
                    Login.login(true);
                    sendLogoutBroadcast(context);
                } else {
                    CnLoginHelper.getInstance().completeAllCallback(null, errorCode, errorMessage);
                }

                // The error toast is shown for both branches above.
                if (CNSDKConfig.getHander() != null) {
                    CNSDKConfig.getHander().post(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Tells in-process listeners that the session changed, using the enum constant's name as the
     * intent action.
     */
    private static void notifySessionUpdate(Context context) {
        TBSdkLog.d(TAG, "更新session");
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Internal form of the scene strings accepted by navByScene. Any string not listed maps to
     * unknown.
     */
    private enum Scene {
        SwitchCompany,
        CompanyDetail,
        UserInfo,
        AccountList,
        Recognize,
        nativeBindAlipay,
        unknown
    }

    /**
     * 根据场景跳转注册绑定或向租户绑定等页面
     *
     * @param context 调用页面的上下文
     * @param scene 注册绑定或租户绑定场景值
     */
    public static void navByScene(Context context, String scene) {
        TBSdkLog.d(TAG, "navByScene");
        // A null scene must be rejected here, because switching on a null String throws
        // NullPointerException.
        if (context == null || scene == null) {
            return;
        }
        Map<String, Class> uiClassMap = CNSDKConfig.getUIClassMap();
        Scene sc = Scene.unknown;
        // Matching is exact and case-sensitive; for example, "userinfo" stays unknown and falls
        // through to the default branch.
        switch (scene) {
            case "SwitchCompany":
                sc = Scene.SwitchCompany;
                break;
            case "CompanyDetail":
                sc = Scene.CompanyDetail;
                break;
            case "UserInfo":
                sc = Scene.UserInfo;
                break;
            case "AccountList":
                sc = Scene.AccountList;
                break;
            case "Recognize":
                sc = Scene.Recognize;
                break;
            case "nativeBindAlipay":
                sc = Scene.nativeBindAlipay;
                break;
        }
        switch (sc) {
            case SwitchCompany:
                // A class registered in the UI class map under the same key replaces the built-in
                // activity. AccountList has no such override.
                navToActivity(context, uiClassMap != null && uiClassMap.get("SwitchCompany") != null ? uiClassMap.get("SwitchCompany") : SwitchCompanyActivity.class);
                break;
            case CompanyDetail:
                navToActivity(context, uiClassMap != null && uiClassMap.get("CompanyDetail") != null ? uiClassMap.get("CompanyDetail") : CompanyDetailActivity.class);
                break;
            case UserInfo:
                navToActivity(context, uiClassMap != null && uiClassMap.get("UserInfo") != null ? uiClassMap.get("UserInfo") : UserInfoActivity.class);
                break;
            case AccountList:
                navToActivity(context, AccountActivity.class);
                break;
            case Recognize:
                // Requires an Activity context because of this cast. No completion listener is
                // passed, so nothing here receives the audit result.
                navRecognize((Activity) context, null);
                break;
            case nativeBindAlipay:
                bindAlipay(context);
                break;
            default:
                //其它scene参照ENT注册/登录过程中的场景值
                Login.navByScene(context, scene);
                break;
        }
    }

    /**
     * Does nothing when the bind service is unavailable or the context is not an Activity, and no
     * failure is reported in that case.
     */
    private static void bindAlipay(final Context context) {
        SNSBindService bindService = ServiceFactory.getService(SNSBindService.class);
        if (bindService != null && context instanceof Activity) {

            bindService.bind(((Activity) context), SNSPlatform.PLATFORM_ALIPAY3, new CommonCallback() {
                @Override
                public void onSuccess() {
                    // Success is announced through the login library's broadcast helper, not
                    // through the local broadcast used for failure below.
                    BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
                    Log.i("alipay_debug", "bindAlipay");

                }

                @Override
                public void onFail(int code, String message) {
                    Log.i("alipay_debug", "code=" + code + ",message=" + message);
                    TLogAdapter.e(TAG, "code=" + code + ",message=" + message);
                    String tempMessage;
                    // An empty or null message is replaced by the generic network error string, so
                    // the toast always has text.
                    if (TextUtils.isEmpty(message)) {
                        tempMessage = context.getResources().getString(R.string.aliuser_network_error);
                    } else {
                        tempMessage = message;
                    }
                    Toast.makeText(context, tempMessage, Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });

        }
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context such as an application context.
     */
    private static void navToActivity(Context context, Class targetClass) {
        TBSdkLog.d(TAG, "navToActivity");
        Intent intent = new Intent(context, targetClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 
     * @Description //拉起面容识别页面
     */ 
    public static void navRecognize(final Activity activity, final RPSDK.RPCompletedListener
            rpCompletedListener) {
        if (activity == null) {
            return;
        }

        // Auth runs with the application context. The Activity is kept only for the failure toast,
        // which runs on the UI thread because the callback thread is not guaranteed to be it.
        CnMemberRpAuth.doAuth(activity.getApplicationContext(), new CnMemberRpAuthCallback() {
            @Override
            public void onSuccess(RPSDK.AUDIT audit) {
                if (rpCompletedListener != null) {
                    rpCompletedListener.onAuditResult(audit);
                }
            }

            @Override
            public void onFailed(final String code, final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast shows the message followed by the code in parentheses, for
                        // example "timeout(1001)".
                        ToastUtil.Show2UI(activity, msg + "(" + code + ")");
                    }
                });
            }
        });
    }

    /**
     * 查询已经绑定的淘宝ENT、支付宝账号信息
     * @param type 账号类型
     * @param callback 回调
     */
    public static void queryBindedTaobaoInfo(CnAccountBindTypeEnum type, CNCommonCallBack<CnAccountBindInfoDTO> callback) {
        MtopCNRequest.queryBindedTaobaoInfo(type, callback);
    }

    /**
     * 发起支付宝实名校验动作，界面有SDK内部实现，回调跳转过程需要求使用方实现
     * @param context 调用页面的上下文
     */
    public static void navAlipayVerify(Context context) {
        // Proceeds only when the cached verify info has the Alipay flag set. The scene is stored
        // in the shared CNSDKConfig.mScene field before navigating. Otherwise a verify-failed
        // broadcast is sent whose extra marks it as an Alipay failure.
        if (getCnAccountVerify() != null && getCnAccountVerify().isAlipayVerify()) {
            CNSDKConfig.mScene = "cn_alipay_verify_check";
            Login.navToIVByScene(context, "cn_alipay_verify_check");
        } else {
            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
            intent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_ALIPAY_VERIFY_FAILED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 发起淘宝人脸识别校验动作，界面有SDK内部实现，回调跳转过程需要求使用方实现
     * @param context 调用页面的上下文
     */
    public static void navFaceVerify(Context context) {
        // Face verification also accepts either Alipay or RP verification. Its failure broadcast
        // differs from the Alipay one only in the extra value.
        if (getCnAccountVerify() != null && (getCnAccountVerify().isAlipayVerify() || getCnAccountVerify().isRPVerify())) {
            CNSDKConfig.mScene = "cn_face_verify_check";
            Login.navToIVByScene(context, "cn_face_verify_check");
        } else {
            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
            intent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_FACE_VERIFY_FAILED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * 退出登录，清除数据。
     */
    public static void logout(CnLogoutCallback<Boolean> logoutCallback) {
        // Passes null for the other two arguments; only the logout callback is supplied.
        CNSDKConfig.logout(null, logoutCallback, null);
    }

    /**
     * 获取sid
     */
    public static String getCnSid() {
        return CNSessionManager.getInstance().getCnSid();
    }

    /**
     * 获取采购通accountId
     */
    public static Long getCnAccountId() {
        return CNSessionManager.getInstance().getCnAccountId();
    }

    /**
     * 获取采购通员工ID employeeId
     */
    public static Long getCnEmployeeId() {
        return CNSessionManager.getInstance().getCnEmployeeId();
    }

    /**
     * 采购通session
     */
    @Deprecated
    public static boolean checkCnSessionValid() {
        // Checks sid validity, whereas login decides its path by token validity.
        return CNSessionManager.getInstance().isCnSidValid();
    }

    /**
     * 获取采购通用户信息
     */
    public static CnUserInfo getCnUserInfo() {
        return CNSessionManager.getInstance().getCnUserInfo();
    }

    /**
     * 获取用户数据集合信息
     */
    public static CnFullInfo getCnFullInfo() {
        return CNSessionManager.getInstance().getCnFullInfo();
    }

    /**
     * 获取TokenLoginInfo
     */
    public static CnLoginInfo getCnLoginInfo() {
        return CNSessionManager.getInstance().getCnLoginInfo();
    }

    /**
     * 获取实名认证对象
     */
    public static CnAccountVerifyDTO getCnAccountVerify() {
        return CNSessionManager.getInstance().getCnAccountVerify();
    }

    /**
     * 异步返回用户头像地址
     *
     * @param context        上下文
     * @param cnLoginCallback cnLoginCallback
     */
    public static void asyncCnAvatarUrl(Context context, final CnLoginCallback<String> cnLoginCallback) {
        // Uses the current sid and app key from the session. A null response becomes a failure
        // with DOWNLOAD_AVATARURL_NULL_CODE, success delivers only the URL string, and a null
        // callback is tolerated.
        MtopCNRequest.getAvatarUrl(context, CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnAvatarUrl>() {
            @Override
            public void onSuccess(CnAvatarUrl cnAvatarUrl) {
                if (cnAvatarUrl == null) {
                    if (cnLoginCallback != null) {
                        cnLoginCallback.onFailure(CNConstants.DOWNLOAD_AVATARURL_NULL_CODE, "下载头像为空");
                    }
                    return;
                }
                String avatarUrl = cnAvatarUrl.getAvatarUrl();
                TBSdkLog.d(TAG, "avatarUrl ==" + avatarUrl);
                if (cnLoginCallback != null) {
                    cnLoginCallback.onSuccess(avatarUrl);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnLoginCallback != null) {
                    cnLoginCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 异步返回用户头像信息
     *
     * @param context        上下文
     * @param cnLoginCallback cnLoginCallback
     */
    public static void asyncCnAvatar(Context context, final CnLoginCallback<CnAvatarUrl> cnLoginCallback) {
        // Same request and null handling as asyncCnAvatarUrl, but success delivers the whole
        // avatar object.
        MtopCNRequest.getAvatarUrl(context, CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnAvatarUrl>() {
            @Override
            public void onSuccess(CnAvatarUrl cnAvatarUrl) {
                if (cnAvatarUrl == null) {
                    if (cnLoginCallback != null) {
                        cnLoginCallback.onFailure(CNConstants.DOWNLOAD_AVATARURL_NULL_CODE, "下载头像为空");
                    }
                    return;
                }
                String avatarUrl = cnAvatarUrl.getAvatarUrl();
                TBSdkLog.d(TAG, "avatarUrl ==" + avatarUrl);
                if (cnLoginCallback != null) {
                    cnLoginCallback.onSuccess(cnAvatarUrl);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnLoginCallback != null) {
                    cnLoginCallback.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 异步返回用户基本信息
     *
     * @param context             上下文
     * @param cnCommonCallBack cnCommonCallBack
     */
    public static void asyncCnUserInfo(Context context, final CNCommonCallBack<CnUserInfo> cnCommonCallBack) {

        // A null full info on success is passed on as a successful null user info, not as a
        // failure.
        asynCnFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onSuccess(cnFullInfo != null ? cnFullInfo.getCnUserInfo() : null);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 异步获取用户数据集合信息
     *
     * @param context             上下文
     * @param cnCommonCallBack CNCommonCallBack
     */
    public static void asynCnFullInfo(Context context, final CNCommonCallBack<CnFullInfo> cnCommonCallBack) {
        // Uses queryFullInfo, which is a different call from queryFullInfoWithoutAutoLogin used
        // during session refresh.
        CNSDKConfig.queryFullInfo(context, cnCommonCallBack);
    }

    /**
     * 校验用户信息
     *
     * @param activity activity
     */
    private static void checkCorrectMobile(Activity activity) {
        // Scene "0" selects the mobile check, and "1" is used for the name check below.
        checkCorrectData(activity, "0");
    }

    /**
     * 校验用户信息
     *
     * @param activity activity
     */
    public static void checkCorrectName(Activity activity) {
        // Runs the name check only when name revision is enabled and the configured condition
        // accepts the cached full info; otherwise it does nothing.
        if (CnMemberConfig.isEnableReviseName()
                && CnMemberConfig.getCorrectNameCondition().canCorrectName(CNSessionManager.getInstance().getCnFullInfo())) {
            checkCorrectData(activity, "1");
        }
    }

    /**
     * 校验用户信息
     *
     * @param activity activity
     * @param scene    scene
     */
    private static void checkCorrectData(Activity activity, String scene) {
        CNSDKConfig.getCheckCorrectData(activity, scene);

    }

    /**
     * 切换company
     *
     * @param context  上下文
     * @param uniqueId 公司id
     */
    public static void switchCompany(Context context, Long uniqueId, CNCommonCallBack<CnLoginInfo> callBack) {
        CNSDKConfig.switchCompany(context, uniqueId, callBack);
    }

    /**
     * 唤起健康码权限申请页面
     *
     * @param activity  Activity
     * @param callBack AlipayAuthorizeCallBack
     */
    public static void requestHealthyCodePermission(Activity activity, boolean isShowCloseBtn, final AlipayAuthorizeCallBack callBack) {
        // The callback is stored statically on the activity class before launch, because an Intent
        // cannot carry it. The close-button choice travels as an intent extra.
        AlipayAuthorizeActivity.setCallBack(callBack);
        Intent intent = new Intent(activity, AlipayAuthorizeActivity.class);
        intent.putExtra("isShowCloseBtn", isShowCloseBtn);
        activity.startActivity(intent);
    }

    /**
     * Checks run in order: the user must be logged in, and an existing Alipay id blocks the flow
     * unless isRebind is true. For example, an id is present: isRebind=false reports ALIPAY_BIND,
     * while isRebind=true opens the scan page. The callback is used directly, so it must not be
     * null.
     */
    public static void alipayAuthorizeScanForBind(Activity activity, boolean isRebind, final AlipayScanBindCallBack callBack) {
        CnUserInfo cnUserInfo = CNSessionManager.getInstance().getCnUserInfo();
        if (cnUserInfo == null) {
            callBack.onResult(false, AlipayErrorEnum.USER_NOT_LOGIN.getErrorCode(), AlipayErrorEnum.USER_NOT_LOGIN.getErrorMessage());
            return;
        }
        CnAccountPaymentDTO cnAccountPaymentDTO = cnUserInfo.getCnAccountPaymentDTO();
        if (cnAccountPaymentDTO != null && cnAccountPaymentDTO.getAlipayId() != null && !isRebind) {
            callBack.onResult(false, AlipayErrorEnum.ALIPAY_BIND.getErrorCode(), AlipayErrorEnum.ALIPAY_BIND.getErrorMessage());
            return;
        }
        // The callback is stored statically before the activity starts, for the same reason as in
        // the health code flow.
        AlipayScanBindActivity.setCallBack(callBack);
        activity.startActivity(new Intent(activity, AlipayScanBindActivity.class));
    }

    /**
     * 获取UTDID
     */
    public static String getUtdid() {
        return AppInfo.getInstance().getUtdid();
    }

    /**
     * Sent only when a session refresh fails with a 401 or 402 prefix.
     */
    private static void sendLogoutBroadcast(Context context) {
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGOUT.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * 拉起淘宝授权页.
     */

    public static void applyTaobaoTrustLogin(Activity activity, UccCallback callback) {
        // Asks the member SDK's UCC service for trust login on the "taobao" site. The outcome is
        // reported only through the given callback.
        UccService service = AliMemberSDK.getService(UccService.class);
        service.trustLogin(activity, "taobao", callback);
    }


}
