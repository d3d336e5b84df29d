/*
 * Logs a user in with an open-platform auth token. startLogin first records whether the bundle
 * asks for the new flow, then checks that the required bundle strings are present. The new flow
 * also needs openMcUid. A missing value is reported through callBackFailed. On success a
 * background thread waits briefly for an apdid token, then posts to the main thread to build a
 * LoginParam from the bundle and pass it to doUnifyLogin. mIsNewOpenAuthFlow must be set before
 * checkParams, because checkParams and the posted runnable both read it.
 */
package com.alipay.openauthlogin.mobile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;
import com.alipay.user.mobile.login.LoginParam;
import com.alipay.user.mobile.loginbiz.BaseLoginService;

/**
 * 开放平台授权登录
 *<br><b>类名</b>：OpenAuthLoginService
 */
public class OpenAuthLoginService extends BaseLoginService {

    /** logtag */
    private static final String TAG = "OpenAuthLoginService";
    /** openauthtoken登录对应的信任登录参数*/
    private static final String TRUST_LOGIN_BY_OPENAUTHTOKEN = "BY_OPEN_AUTH_TOKEN";

    /**是否是开放授权新流程，用该字段区分新老流程。新流程使用开放平台mcuid*/
    boolean mIsNewOpenAuthFlow;

    /**
     * {@inheritDoc}
     */
    @Override
    public void startLogin(IInsideServiceCallback<String> callback, Bundle bundle) {
        super.startLogin(callback, bundle);

        // A null bundle yields false, so it is treated as the old flow. checkParams then rejects
        // it.
        mIsNewOpenAuthFlow = bundle != null && bundle.getBoolean("isNewOpenAuthFlow", false);

        // 判断入参是否合法
        boolean checkPrams = checkParams(bundle);
        // On failure nothing more happens here, because checkParams has already logged the error
        // and called callBackFailed.
        if (checkPrams) {
            doOpenAuthLogin(bundle);
        }
    }

    /**
     * 处理开放平台快捷登录请求
     * 
     * @param bundle 参数bundle
     */
    private void doOpenAuthLogin(final Bundle bundle) {
        AliUserLog.d(TAG, "method doOpenAuthLogin()");

        // 开放平台快捷登录
        LoggerUtils.writeUpdateBehaviorLog(
                "clicked",
                "trustlogin_by_openauthtoken",
                "UC-OAT_TRUSTLOGIN-LOG-170401-2",
                TRUST_LOGIN_BY_OPENAUTHTOKEN);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls at most 5 times and sleeps 800 ms after each empty result, so the worst
                // case is about 4000 ms. Login still goes ahead when no apdid ever appears.
                for (int i = 0; i < 5; i++) {
                    String apdid = AppInfo.getInstance().getApdidToken();
                    if (!TextUtils.isEmpty(apdid)) {
                        AliUserLog.d(TAG, "等待apdid生成：i=" + i);
                        break;
                    }
                    SystemClock.sleep(800);
                }
                // Posting to the main looper makes getLoginParams and doUnifyLogin run on the main
                // thread, not on this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        AliUserLog.d(TAG, "doOpenAuthLogin start");
                        LoginParam param = new LoginParam();
                        getLoginParams(param);
                        param.token = bundle.getString("openAuthToken");
                        param.validateTpye = "withopenauthtoken";
                        param.addExternalParam("openAuthUserId", bundle.getString("openAuthUserId"));

                        // The field is read when the runnable runs, not when the thread started.
                        if (mIsNewOpenAuthFlow) {
                            param.addExternalParam("openMcUid", bundle.getString("openMcUid"));
                            param.addExternalParam("checkMcBind", "true");//新流程，校验账号和开放平台id绑定关系
                        }

                        doUnifyLogin(param);

                    }
                });
            }
        }).start();

    }

    /**
     * 判断入参是否合法
     * 
     * @param bundle 参数bundle
     * @return boolean 是否合法
     */
    private boolean checkParams(Bundle bundle) {
        boolean checkPrams = false;
        // Both branches need a non-null bundle with a non-empty openAuthToken and openAuthUserId.
        // Only the new flow also needs openMcUid. For example, a new-flow bundle without openMcUid
        // fails here with openauth_login_param_error.
        if (mIsNewOpenAuthFlow) {
            checkPrams =
                            bundle != null && !TextUtils.isEmpty(bundle.getString("openAuthToken"))
                                            && !TextUtils.isEmpty(bundle.getString("openAuthUserId"))
                                            && !TextUtils.isEmpty(bundle.getString("openMcUid"));
        } else {
            checkPrams =
                            bundle != null && !TextUtils.isEmpty(bundle.getString("openAuthToken"))
                                            && !TextUtils.isEmpty(bundle.getString("openAuthUserId"));
        }

        if (!checkPrams) {
            AliUserLog.d(TAG, "openauth_login_param_error");
            callBackFailed("openauth_login_param_error");
        }

        return checkPrams;
    }
}
