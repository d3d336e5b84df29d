/*
 * Runs the phone-binding screen shown after an Alipay authorization whose account has no phone,
 * ending in a personal-account login. The static action() stores the caller's callback and starts
 * the screen with its title, description, button text and auth code. sendLoginCheckCode requests
 * an SMS code and keeps the returned security_code. checkCodeAndLogin trades the typed code for an
 * iv token, and doLogin logs in with that token and the inherited authCode. A sub-code 313 failure
 * opens a phone-in-use dialog, and doGrabPhone forces the login with the same token and auth code.
 * The shared static _callback is cleared on success, so finish() reports cancellation only when no
 * success was delivered.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.request.ForceLoginByAuthCodeRequest;
import com.milavan.login.api.request.LoginByIVTokenFromAlipayRequest;
import com.milavan.login.api.request.enterprise.RegisterCheckMobileCodeRequest;
import com.milavan.login.api.request.enterprise.RegisterPAccountSendCodeRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.service.callback.Action;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.ProcessAction;

/**
 * 注册个人账号
 */
public class RegisterPAccountWithPhoneActivity extends PhoneLoginActivity {

    /**
     * Extra key read in onCreate; action() puts no extra under this key.
     */
    private static final String KEY_SESSION = "KEY_SESSION";

    /**
     * Static so it survives between the launching call and the new Activity instance; a second
     * action() call replaces a still-pending callback.
     */
    private static Action<PersonalLoginResponse> _callback = null;

    private String session = null;

    public static void action(final Context context,
                              String authCode,
                              Action<PersonalLoginResponse> callback) {
        // A null or empty auth code starts nothing and stores no callback, so the caller receives
        // neither onAction nor onFail.
        if (!TextUtils.isEmpty(authCode)) {
            _callback = callback;
            Intent intent = new Intent(context, RegisterPAccountWithPhoneActivity.class);
            intent.putExtra("title","绑定手机");
            intent.putExtra("desc", "您的支付宝尚未绑定手机，请输入短信验证码完成绑定");
            intent.putExtra("btn_text", "绑定");
            intent.putExtra("auth_code", authCode);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null when the launching Intent has no such extra.
        session  = getIntent().getStringExtra(KEY_SESSION);
    }

    @Override
    protected void sendLoginCheckCode(){
        String phoneNum = edPhone.getText().toString();
        // Only emptiness is checked here; the number's format is left to the server.
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            Work.make()
                    .sub(new RegisterPAccountSendCodeRequest(phoneNum).startAction())
                    .ui(new ProcessAction<TopDataWrap<LoginByAuthCodeResponse>>() {
                        @Override
                        public void process(TopDataWrap<LoginByAuthCodeResponse> res) {
                            // The stored security_code is what checkCodeAndLogin requires, so a
                            // code must be sent before verification can start.
                            if (res.data != null && res.data.security_code != null) {
                                security_code = res.data.security_code;
                                startCount();
                            } else {
                                showErrorDialog("发送验证码失败");
                            }
                        }
                    }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    handleLoginException(e);
                }
            }).flow();
        }
    }

    @Override
    protected void checkCodeAndLogin() {
        final String checkCode = edCode.getText().toString();
        // Both the server's security_code and the typed code must be present; if no SMS was
        // requested yet, the user is told to fetch a code first.
        if (TextUtils.isEmpty(security_code) || TextUtils.isEmpty(checkCode)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            // On success this dialog is left open through doLogin and is closed only by its
            // failure branches or by finishing the screen.
            showProgressDialog("登录中...");
            Work.make().sub(new RegisterCheckMobileCodeRequest(checkCode, security_code).startAction())
                    .ui(new EndAction<TopDataWrap<CheckMobileCodeResponse>>() {
                        @Override
                        public void end(TopDataWrap<CheckMobileCodeResponse> res) {
                            if (res != null && res.isDataOk()) {
                                // The boolean argument is not read by this class's doLogin.
                                doLogin(res.data.iv_token, true);
                            } else {
                                dismissProgressDialog();
                                showErrorDialog("获取IV_Token失败");
                            }
                        }
                    }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    handleLoginException(e);
                }
            }).flow();
        }
    }

    @Override
    protected void doLogin(final String iv_token, boolean isNeedCreate) {
        // Both the iv token and the inherited auth code must be non-empty before the login request
        // is built.
        if (TextUtils.isEmpty(iv_token)) {
            showErrorDialog("IV_TOKEN为空");
        }else if (TextUtils.isEmpty(authCode)) {
            showErrorDialog("AUTH_CODE为空");
        } else {
            BaseRequest<PersonalLoginResponse> loginRequest = new LoginByIVTokenFromAlipayRequest(iv_token, authCode);
            Work.make()
                    .sub(loginRequest.startAction())
                    .ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
                        @Override
                        public void end(TopDataWrap<PersonalLoginResponse> res) {
                            if (res != null && res.isDataOk()) { //登录成功
                                onRegisterSuccess(res.data);
                            } else {
                                dismissProgressDialog();
                                showErrorDialog("登录失败,登录菜鸟个人账号失败");
                            }
                        }
                    }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    // Set only when the 313 dialog is shown, so the generic error handler is
                    // skipped exactly in that case.
                    boolean isPhoneUsed = false;
                    if (e instanceof TopException) {
                        TopException ex = (TopException)e;
                        TopError error = ex.topError;
                        // Comparing from the literal side keeps a null sub_code from throwing.
                        if ("313".equals(error.sub_code)) {
                            if (!TextUtils.isEmpty(authCode)) {
                                showPhoneUsedDialog(iv_token, authCode, error.sub_msg);
                                isPhoneUsed = true;
                            }
                        }
                    }
                    if (!isPhoneUsed) {
                        handleLoginException(e);
                    }
                }
            }).flow();
        }
    }

    @Override
    protected void doGrabPhone(final String ivToken, final String authCode) {
        CNLog.i("loginByAuthCode is called.");
        showProgressDialog("抢占中...");
        // The request takes the auth code first and the iv token second, the reverse of this
        // method's parameters.
        Work.make().sub(new ForceLoginByAuthCodeRequest(authCode, ivToken).startAction())
                .ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<PersonalLoginResponse> res) {
                        dismissProgressDialog();
                        // A response without usable data only closes the progress dialog and shows
                        // no message.
                        if (res.isDataOk() && res.data != null) {
                            onRegisterSuccess(res.data);
                        }
                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                handleLoginException(e);
            }
        }).flow();
    }

    /**
     * Nulling _callback before finish() keeps finish from also reporting a cancellation for the
     * same request.
     */
    private void onRegisterSuccess(PersonalLoginResponse data) {
        if (_callback != null) {
            _callback.onAction(data);
        }
        _callback = null;
        finish();
    }

    @Override
    public void finish() {
        finishWithoutCallback();
        if (_callback != null) {
            _callback.onFail("-1106","用户已取消");
        }
        _callback = null;
    }

}
