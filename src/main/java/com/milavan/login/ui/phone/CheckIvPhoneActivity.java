/*
 * Verifies the user's existing phone number with an SMS code that the caller has already
 * requested. action() keeps the Boolean callback in a static field and passes the number,
 * security_code and loginId as extras. The screen shows the number in a locked field and starts
 * the resend countdown at once. Submitting sends CheckIvInfoVerifyRequest and delivers true or
 * false to the callback before closing, while request errors only show a toast and keep the screen
 * open. Closing without a result reports false.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.login.api.request.enterprise.CheckIvInfoVerifyRequest;
import com.milavan.login.service.callback.Action;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class CheckIvPhoneActivity extends PhoneLoginActivity {

    private static final String KEY_LOGIN_ID = "KEY_LOGIN_ID";
    private static final String KEY_PHONE = "KEY_PHONE";
    private static final String KEY_SECURATECODE = "KEY_SECURATECODE";
    /**
     * Declared here, so it hides any same-named inherited field; the value is filled only from the
     * intent extra.
     */
    private String security_code = null;
    private String phone = null;
    private String loginId = null;

    /**
     * Static, so a single callback is shared by every instance, and calling action() again
     * replaces it.
     */
    private static com.milavan.login.service.callback.Action<Boolean> _callback=null;
    public static void action(Context context, String phone,String security_code, String loginId, com.milavan.login.service.callback.Action<Boolean> callback) {
        _callback=callback;
        Intent intent = new Intent(context, CheckIvPhoneActivity.class);
        intent.putExtra("title", "核验手机号");
        intent.putExtra("desc", "为了您的账号安全，需要您输入短信验证码以核验您的身份");
        intent.putExtra("btn_text", "完成核验");
        intent.putExtra(KEY_SECURATECODE, security_code);
        intent.putExtra(KEY_LOGIN_ID, loginId);
        intent.putExtra(KEY_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        security_code = getIntent().getStringExtra(KEY_SECURATECODE);
        phone = getIntent().getStringExtra(KEY_PHONE);
        loginId = getIntent().getStringExtra(KEY_LOGIN_ID);
        initView();
    }

    /**
     * The number cannot be edited, and the countdown starts immediately because the caller has
     * already had a code sent.
     */
    private void initView() {
        edPhone.setText(phone);
        edPhone.setEnabled(false);
        startCount();
    }

    protected void checkCodeAndLogin() {
        // Checked for null rather than empty, so this only catches extras that were never supplied
        // to action().
        if (security_code == null || loginId == null) {
            Toast.makeText(this, "核身数据异常", Toast.LENGTH_LONG).show();
        } else {

            final String checkCode = edCode.getText().toString();
            if (TextUtils.isEmpty(checkCode)) {
                Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
            } else {
                showProgressDialog("核验中...");
                Work.make().sub(new CheckIvInfoVerifyRequest(security_code,checkCode,loginId).startAction())
                        .sub(new EndAction<TopDataWrap<Boolean>>() {
                            @Override
                            public void end(TopDataWrap<Boolean> res) {
                                dismissProgressDialog();
                                // A null response, a data error, or data that is null or false all
                                // count as a failed verification and are reported as false rather
                                // than shown to the user.
                                if (res == null || !res.isDataOk() || res.data == null || !res.data) {
                                    if(_callback!=null){
                                        _callback.onAction(false);
                                    }
                                } else {
                                    if(_callback!=null){
                                        _callback.onAction(true);
                                    }
                                }
                                // the result is already delivered, so finish() must not report it again
                                _callback = null;
                                finish();
                            }
                        }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        dismissProgressDialog();
                        if (error instanceof TopException) {
                            TopException te = (TopException) error;
                            TopError topError = te.topError;
                            // For a TopException with an empty sub_msg the toast is shown with
                            // empty text.
                            Toast.makeText(CheckIvPhoneActivity.this,TextUtils.isEmpty(topError.sub_msg)?"":topError.sub_msg,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(CheckIvPhoneActivity.this, "核验失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).flow();
            }
        }
    }

    /**
     * Uses finishWithoutCallback of the parent instead of super.finish(). A callback still pending
     * at this point, for example after a back press, receives false, and clearing it keeps the
     * report to a single call.
     */
    @Override
    public void finish() {
        super.finishWithoutCallback();
        if (_callback != null) {
            _callback.onAction(false);
        }
        _callback = null;
    }
}
