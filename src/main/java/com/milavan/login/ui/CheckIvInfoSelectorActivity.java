/*
 * Screen that lets an enterprise-account user prove their identity by a phone code or by Alipay,
 * or declare the account wrong and stop it through Alipay. action() parks the param and callback
 * in static fields and starts the activity. onCreate loads the verification info from the server
 * and reveals the phone and Alipay rows that have values. Each path runs a server request through
 * a Work chain whose end action updates the screen and whose error listener shows a toast. The
 * callback receives onAction(true) on success; any other finish reports onFail with ERROR_UNKNOW,
 * and both paths clear the static state.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.request.enterprise.CheckAlipayRequest;
import com.milavan.login.api.request.enterprise.CheckIvInfoRequest;
import com.milavan.login.api.request.enterprise.CheckIvPhoneSendRequest;
import com.milavan.login.api.request.enterprise.StopEAccountRequest;
import com.milavan.login.api.response.enterprise.CheckIvInfoResponse;
import com.milavan.login.api.response.enterprise.CheckIvPhoneResponse;
import com.milavan.login.service.EnterpriseLogin;
import com.milavan.login.service.callback.Action;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.ui.phone.CheckIvPhoneActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class CheckIvInfoSelectorActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These are static so the launching code's callback reaches the new activity instance; a
     * second action() call overwrites both fields, and finish() clears them.
     */
    static Action<Boolean> _callback = null;
    static EnterpriseLogin.Param _param = null;

    /**
     * Filled only when the server returns a mobile, and later passed on to CheckIvPhoneActivity.
     */
    String phoneNum = null;

    public static void action(Context context, EnterpriseLogin.Param param, Action<Boolean> callback) {
        // With no param, nothing starts and the callback is never called.
        if (param == null) return;

        _callback = callback;
        _param = param;
        Intent intent = new Intent(context, CheckIvInfoSelectorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_iv_info_selector);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        // Leaving through the toolbar goes through the overridden finish(), which reports onFail
        // to a callback that is still pending.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.phone).setOnClickListener(this);
        findViewById(R.id.btError).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);
    }

    private void initData() {
        // Without a param, no request is made and no row is revealed.
        if (_param == null) return;
        showProgressDialog("加载中...");

        Work.make().sub(new CheckIvInfoRequest(_param).startAction()).ui(new EndAction<TopDataWrap<CheckIvInfoResponse>>() {
            @Override
            public void end(TopDataWrap<CheckIvInfoResponse> result) {
                dismissProgressDialog();
                // Tracks whether any row was revealed. For example, a mobile with no
                // alipay_account shows only the phone row; neither value, or a failed result,
                // shows the empty-info toast.
                boolean isSet = false;
                if (result!= null && result.isDataOk()) {
                    if (!TextUtils.isEmpty(result.data.mobile)) {
                        phoneNum = result.data.mobile;
                        findViewById(R.id.phone).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.phoneName)).setText(result.data.mobile);
                        isSet = true;
                    }
                    if (!TextUtils.isEmpty(result.data.alipay_account)) {
                        findViewById(R.id.alipay).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.alipayName)).setText(result.data.alipay_account);
                        isSet=true;
                    }
                }
                if (!isSet) {
                    Toast.makeText(CheckIvInfoSelectorActivity.this, "获取核身信息为空！", Toast.LENGTH_LONG).show();
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable t) {
                dismissProgressDialog();
                handleException(t);
            }
        }).flow();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone) {
            doPhoneCheck();
        } else if (v.getId() == R.id.alipay) {
            doAlipayCheck();
        } else if (v.getId() == R.id.btError) {
            showAccountErrorDialog();
        }
    }

    private void doAlipayCheck() {
        showProgressDialog("加载中...");
        // loadSign obtains an Alipay auth code, which is then checked on the server against this
        // account.
        LoginManager.instance().getLoginService().loadSign(new BindAlipayContract.GetAuthCallback(this) {
            @Override
            public void onAuthSuccess(final AlipayAuthResult authResult) {
                // The account id is cp_code and cp_user_id joined by a pipe, so code "A" and user
                // "42" give "A|42"; doPhoneCheck builds the same form.
                String loginId = _param.cp_code + "|" + _param.cp_user_id;
                Work.make().sub(new CheckAlipayRequest(authResult.getAuthCode(), loginId).startAction()).ui(new EndAction<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> result) {
                        dismissProgressDialog();
                        // Success needs a non-null result, isDataOk(), and a true payload;
                        // anything else, including false, shows the wrong-Alipay toast and leaves
                        // the screen open.
                        if (result!= null && result.isDataOk() && result.data) {
                            onCheckSuccess();
                        } else {
                            onCheckInvidate();
                        }
                    }
                }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        dismissProgressDialog();
                        handleException(t);
                    }
                }).flow();
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                dismissProgressDialog();
                Toast.makeText(CheckIvInfoSelectorActivity.this, TextUtils.isEmpty(errorMsg) ? "获取支付宝信息失败！" : errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void doPhoneCheck() {
        showProgressDialog("加载中...");
        final String loginId = _param.cp_code + "|" + _param.cp_user_id;
        // Asks the server to send a code to the phone; the returned security_code is handed to
        // CheckIvPhoneActivity together with the phone number and account id.
        Work.make().sub(new CheckIvPhoneSendRequest(loginId).startAction()).ui(new EndAction<TopDataWrap<CheckIvPhoneResponse>>() {
            @Override
            public void end(TopDataWrap<CheckIvPhoneResponse> result) {
                if ( _callback == null) return;
                if (result!= null && result.isDataOk() && !TextUtils.isEmpty(result.data.security_code)) {
                    // The progress dialog stays up until the phone screen reports back; a true
                    // result completes this selector too, while false or onFail only hides the
                    // dialog.
                    CheckIvPhoneActivity.action(CheckIvInfoSelectorActivity.this, phoneNum, result.data.security_code, loginId, new Action<Boolean>() {
                        @Override
                        public void onAction(Boolean data) {
                            dismissProgressDialog();
                            if (data!=null && data) {
                                onCheckSuccess();
                            }
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            // 核身失败，啥也不做。
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // Missing data or an empty security_code ends the attempt here with a generic
                    // error toast.
                    dismissProgressDialog();
                    Toast.makeText(CheckIvInfoSelectorActivity.this, "操作异常！", Toast.LENGTH_LONG).show();
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable t) {
                dismissProgressDialog();
                handleException(t);
            }
        }).flow();
    }

    private void showAccountErrorDialog(){
        // Only the positive button continues to doAccountError; the cancel button or a tap outside
        // just closes the dialog.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("确定您的账号有误吗？")
                .setMessage("若您确定该账号信息不属于您，请重新注册账号")
                .setCanceledOnTouchOutside(true)
                .setPositiveButton("有误,去注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doAccountError();
                    }
                })
                .setNegativeButton(R.string.cn_cancel, null)
                .create();
        dialog.show();
    }

    //注册，走支付宝
    private void doAccountError() {
        showProgressDialog("加载中...");
        // Uses the same Alipay auth step as doAlipayCheck, but the code is sent with the whole
        // param to StopEAccountRequest, and a true result is reported as success through
        // onCheckSuccess.
        LoginManager.instance().getLoginService().loadSign(new BindAlipayContract.GetAuthCallback(this) {
            @Override
            public void onAuthSuccess(final AlipayAuthResult authResult) {
                Work.make().sub(new StopEAccountRequest(authResult.getAuthCode(), _param).startAction()).ui(new EndAction<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> result) {
                        dismissProgressDialog();
                        // If the callback is already gone, the result is ignored and the screen
                        // stays open.
                        if (_callback!=null) {
                            if (result!= null && result.isDataOk() && result.data) {
                                onCheckSuccess();
                            } else {
                                Toast.makeText(CheckIvInfoSelectorActivity.this, "操作异常！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }).onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        dismissProgressDialog();
                        handleException(t);
                    }
                }).flow();
            }

            @Override
            public void onRequestError(int errorCode, String errorMsg) {
                dismissProgressDialog();
                Toast.makeText(CheckIvInfoSelectorActivity.this, TextUtils.isEmpty(errorMsg) ? "获取支付宝信息失败！" : errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void handleException(Throwable t) {
        // Only TopException is reported: its sub_msg is shown as is when present, otherwise msg
        // followed by the failure text; other throwables show nothing beyond the dialog that
        // callers already dismissed.
        if (t instanceof TopException) {
            TopError topError = ((TopException) t).topError;
            Toast.makeText(this, !TextUtils.isEmpty(topError.sub_msg)? topError.sub_msg: topError.msg + "获取核身信息失败！", Toast.LENGTH_LONG).show();
        }
    }

    private void onCheckSuccess() {
        // Clearing _callback before finish() keeps the overridden finish() from also sending
        // onFail, so the caller gets a single outcome.
        if (_callback!=null) {
            _callback.onAction(true);
        }
        _callback = null;
        finish();
    }

    private void onCheckInvidate() {
        Toast.makeText(this, "核身失败，请使用正确的支付宝！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void finish() {
        // Any finish that happens while the callback is still set counts as a cancel: the caller
        // receives onFail with ERROR_UNKNOW, and then both statics are cleared for the next
        // action().
        super.finish();
        if (_callback!=null) {
            _callback.onFail(ILogin.ERROR_UNKNOW, "已取消");
        }
        _callback = null;
        _param = null;
    }
}
