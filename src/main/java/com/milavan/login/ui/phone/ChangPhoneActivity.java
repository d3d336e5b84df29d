/*
 * Handles binding or changing the account's phone number by SMS code, reusing the phone-login
 * screen it extends. action() stores the result callback in a static field and passes the session
 * together with title, description and button text for either mode. Sending a code keeps the
 * returned security_code and the number it was sent to. Submitting the code sends
 * ChangePhoneRequest; when the server answers with sub_code "313" the user may force the change
 * instead. On success updatePhone writes the number into the in-memory session and reports it once
 * through the callback, and finish() reports a cancellation if no result was delivered.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.request.ChangePhoneRequest;
import com.milavan.login.api.request.ChangePhoneSendCodeRequest;
import com.milavan.login.api.request.ForceChangePhoneRequest;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.Action;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.CustomDialog;

import java.util.Map;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.ProcessAction;

public class ChangPhoneActivity extends PhoneLoginActivity {

    private static final String KEY_SESSION = "KEY_SESSION";

    private String session = null;
    private String phone = null;
    /**
     * Static, so a single callback is shared by every instance; a second call to action() replaces
     * the callback of the first one.
     */
    private static Action<String> _callback = null;

    /**
     * An empty session starts nothing and does not store the callback, so that callback is never
     * invoked; isModify only chooses the texts shown on the screen.
     */
    public static void action(Context context, String session, boolean isModify, Action<String> callback) {
        if(!TextUtils.isEmpty(session)){
            _callback=callback;
            Intent intent = new Intent(context, ChangPhoneActivity.class);
            if(isModify){
                intent.putExtra("title","修改手机号");
                intent.putExtra("desc","请输入手机号与验证码修改手机号");
                intent.putExtra("btn_text","确定");
            }else{
                intent.putExtra("title","绑定手机");
                intent.putExtra("desc","您的支付宝尚未绑定手机，请输入短信验证码完成绑定");
                intent.putExtra("btn_text","绑定");
            }
            intent.putExtra(KEY_SESSION, session);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session is only read here and checked again before each request, so a missing extra
        // surfaces as a toast when the user taps a button.
        session = getIntent().getStringExtra(KEY_SESSION);
    }

    public void onClick(View view){
        int id = view.getId();
        if (id== R.id.bt_protocol) {
            LoginManager.instance().getLoginService().showPrivacy(this);
        } else if(id==R.id.bt_login){
            checkCodeAndLogin();
        } else if(id==R.id.bt_send){
            // Taps on the send button are ignored while the resend countdown is running.
            if(!isCounting) {
                sendLoginCheckCode();
            }
        }
    }

    /**
     * The number is copied into phone only after the server returns a security_code, so the number
     * applied later is the one the code was sent to, even if the field is edited afterwards.
     */
    protected void sendLoginCheckCode() {
        final String phoneNum = edPhone.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(session)){
            Toast.makeText(this,"Session不能为空",Toast.LENGTH_SHORT).show();
        }else{

            Work.make().sub(new ChangePhoneSendCodeRequest(session,phoneNum).startAction())
                    .ui(new ProcessAction<TopDataWrap<LoginByAuthCodeResponse>>() {
                        @Override
                        public void process(TopDataWrap<LoginByAuthCodeResponse> res) {
                            // A response without a security_code counts as a failure, and in that
                            // case the countdown is not started.
                            if(res.data!=null && res.data.security_code!=null){
                                security_code=res.data.security_code;
                                phone=phoneNum;
                                startCount();
                            }else{
                                showErrorDialog("发送验证码失败");
                            }
                        }
                    }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    handleLoginException(throwable);
                }
            }).flow();

        }
    }

    /**
     * Needs a security_code from an earlier send as well as a typed code; the server's Boolean
     * data must be true for the change to count as done.
     */
    protected void checkCodeAndLogin() {
        final String checkCode = edCode.getText().toString();
        if (TextUtils.isEmpty(security_code) || TextUtils.isEmpty(checkCode)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            if(TextUtils.isEmpty(session)) {
                Toast.makeText(this,"Session为空",Toast.LENGTH_SHORT).show();
            }else{
                showProgressDialog("登录中...");
                Work.make().sub(new ChangePhoneRequest(session, security_code, checkCode).startAction())
                        .ui(new EndAction<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> res) {
                                // A null response, a data error, or data that is null or false all
                                // lead to the same error dialog and leave the screen open.
                                if (res == null || !res.isDataOk() || res.data == null || !res.data) {
                                    dismissProgressDialog();
                                    showErrorDialog("获取IV_Token失败");
                                } else {
                                    updatePhone();
                                }
                            }
                        }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        dismissProgressDialog();
                        if (error instanceof TopException) {
                            TopException te = (TopException) error;
                            TopError topError = te.topError;
                            // Sub-code "313" triggers the force-change dialog instead of the
                            // generic error, falling back to a default message when sub_msg is
                            // empty.
                            if ("313".equals(topError.sub_code)) {
                                showPhoneUsedDialog(session, security_code, checkCode, TextUtils.isEmpty(topError.sub_msg) ? "抢占失败" : topError.sub_msg);
                            } else {
                                handleLoginException(error);
                            }
                        } else {
                            handleLoginException(error);
                        }
                    }
                }).flow();

            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the force request reuses exactly the
     * values that produced the "313" answer; the negative button has no listener of its own.
     */
    private void showPhoneUsedDialog(final String session, final String security_code, final String checkCode, String msg) {
        new CustomDialog.Builder(this).setTitle(R.string.cn_grab_title).setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_grab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doGrabPhone(session,security_code,checkCode);
                    }
                })
                .setNegativeButton(R.string.cn_change, null)
                .create()
                .show();
    }

    /**
     * Only a response whose data is true applies the change; any other successful response just
     * removes the progress dialog and leaves the screen open.
     */
    private void doGrabPhone(String session, String security_code, String checkCode) {
        CNLog.i("loginByAuthCode is called.");
        showProgressDialog("抢占中...");
        Work.make().sub(new ForceChangePhoneRequest(session, security_code, checkCode).startAction())
                .ui(new EndAction<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> res) {
                        dismissProgressDialog();
                        if (res.isDataOk() && res.data!=null && res.data) {
                            updatePhone();
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        handleLoginException(e);
                    }
                })
                .flow();

    }

    /**
     * Does nothing when no code has been sent, since phone stays null until then. Otherwise it
     * updates the primary account and every enterprise account in the session held by
     * LoginManager.
     */
    private void updatePhone() {
        String ph=phone;
        if(!TextUtils.isEmpty(ph)){
            Session session = LoginManager.instance().getSession();
            PersonalSession primaryAccount = session.getPrimaryAccount();
            if(primaryAccount!=null){
                primaryAccount.userInfoDO.cpMobile=ph;
            }
            Map<String,EnterpriseSession> eSessions= session.getEnterpriseAccounts();
            if(eSessions!=null){
                for(EnterpriseSession ss:eSessions.values()){
                    ss.userInfoDO.cpMobile=ph;
                }
            }
            if(_callback!=null){
                _callback.onAction(ph);
                // Cleared before finish() so that the override does not also report a
                // cancellation.
                _callback=null;
            }
            finish();
        }
    }

    /**
     * If no result has been delivered yet, the callback receives onFail with code "-1106"; it is
     * then cleared in either case, so each callback is reported at most once.
     */
    @Override
    public void finish() {
        super.finish();
        if(_callback!=null){
            _callback.onFail("-1106","用户已取消");
        }
        _callback=null;
    }
}
