/*
 * Runs a phone-number login screen. The user asks for an SMS code, then submits it to get a
 * session. sendLoginCheckCode sends SendCheckCodeRequest, stores the returned security_code and
 * starts a 60-second resend countdown driven by _handler. checkCodeAndLogin sends the typed code
 * with that security_code, gets an iv_token, and passes it to doLogin. doLogin logs in and either
 * builds a Session or asks LoginService.getCPAccounts for one. Every outcome is reported to the
 * login callback held by LoginManager, so sendLoginCheckCode must succeed before a login attempt
 * can start.
 */
package com.milavan.login.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.BaseRequest;
import com.milavan.login.api.request.CheckMobileCodeRequest;
import com.milavan.login.api.request.LoginByIVTokenFromAlipayRequest;
import com.milavan.login.api.request.LoginByIVTokenRequest;
import com.milavan.login.api.request.SendCheckCodeRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.Session;
import com.milavan.login.service.LoginService;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.BaseActivity;
import com.milavan.ui.CustomDialog;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.ProcessAction;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by action() and read back in initUI().
     */
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_BTN_TEXT = "btn_text";
    protected static final String KEY_DESC = "desc";
    protected static final String KEY_AUTH_CODE = "auth_code";
    /**
     * Filled from the KEY_AUTH_CODE extra in initUI and null when it is absent; whether it is
     * empty picks the request in doLogin and gates the phone-used dialog on error.
     */
    protected String authCode = null;
    public static final String TAG = "PhoneLoginActivity";

    /**
     * Passing all nulls leaves out every extra, so the layout's own title, description and button
     * text stay.
     */
    public static void action(Context context) {
        action(context, null, null, null, null);
    }

    /**
     * Each argument is added only when non-empty, so "" and null both count as absent and initUI
     * then reads null for that key.
     */
    public static void action(Context context, String authCode, String title, String btnText, String desc) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra(KEY_DESC, desc);
        }
        if (!TextUtils.isEmpty(btnText)) {
            intent.putExtra(KEY_BTN_TEXT, btnText);
        }
        if (!TextUtils.isEmpty(authCode)) {
            intent.putExtra(KEY_AUTH_CODE, authCode);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initUI();
    }

    /**
     * Must run after setContentView because every view comes from findViewById; the final
     * checkLoginBtnEnable call sets the button's starting state while both fields are still empty.
     */
    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        }
        // Read every time the screen is created, so launching without the extra leaves authCode
        // null.
        authCode = intent.getStringExtra(KEY_AUTH_CODE);
        final String descText = intent.getStringExtra(KEY_DESC);
        if (!TextUtils.isEmpty(descText)) {
            ((TextView) findViewById(R.id.tvDesc)).setText(descText);
        }
        btnLogin = (Button) findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(this);
        final String btnText = intent.getStringExtra(KEY_BTN_TEXT);
        if (!TextUtils.isEmpty(btnText)) {
            btnLogin.setText(btnText);
        }

        checkBox = (CheckBox) findViewById(R.id.ck_protocol);
        // Ticking or unticking the protocol box re-evaluates the login button, just as typing
        // does.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkLoginBtnEnable();
            }
        });
        findViewById(R.id.bt_protocol).setOnClickListener(this);

        btnSend = (Button) findViewById(R.id.bt_send);
        tvSeconds = (TextView) findViewById(R.id.tv_seconds);
        btnSend.setOnClickListener(this);

        edPhone = (EditText) findViewById(R.id.ed_phone);
        edCode = (EditText) findViewById(R.id.ed_code);
        // One watcher serves both fields, so an edit in either one re-runs checkLoginBtnEnable.
        edCode.addTextChangedListener(_watcher);
        edPhone.addTextChangedListener(_watcher);

        checkLoginBtnEnable();
    }

    /**
     * All three conditions must hold; for example, with the box ticked and a phone typed but the
     * code empty, the button stays disabled. security_code is not checked here, and
     * checkCodeAndLogin covers that case with a toast.
     */
    protected void checkLoginBtnEnable() {
        btnLogin.setEnabled(checkBox.isChecked() && !TextUtils.isEmpty(edPhone.getText()) && !TextUtils.isEmpty(edCode.getText()));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; a send tap is ignored while isCounting, so no second code request
        // goes out during the countdown.
        final int id = v.getId();
        if (id == R.id.bt_protocol) {
            LoginManager.instance().getLoginService().showPrivacy(this);
        } else if (id == R.id.bt_login) {
            checkCodeAndLogin();
        } else if (id == R.id.bt_send) {
            if (!isCounting) {
                sendLoginCheckCode();
            }
        }
    }

    /**
     * Shows either the send button or the countdown text, never both; called after each change of
     * isCounting.
     */
    private void checkSecondsStatus() {
        if (isCounting) {
            btnSend.setVisibility(View.GONE);
            tvSeconds.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            tvSeconds.setVisibility(View.GONE);
        }
    }

    /**
     * 发送验证码
     */
    protected void sendLoginCheckCode() {
        // An empty phone number stops here with a toast and no request; the number is not
        // otherwise validated.
        final String phoneNum = edPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request's action is passed to sub, and its response reaches the process callback
        // below; failures go to onError.
        Work.make()
                .sub(new SendCheckCodeRequest(phoneNum).startAction())
                .ui(new ProcessAction<TopDataWrap<LoginByAuthCodeResponse>>() {
                    @Override
                    public void process(TopDataWrap<LoginByAuthCodeResponse> res) {
                        // The countdown starts only when a security_code came back, and that code
                        // is what checkCodeAndLogin later needs; without it an error dialog shows
                        // and the send button stays usable.
                        if (res.data != null && res.data.security_code != null) {
                            security_code = res.data.security_code;
                            startCount();
                        } else {
                            showErrorDialog("发送验证码失败");
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Only TopException errors with a sub_msg become visible; see
                        // handleLoginException.
                        handleLoginException(throwable);
                    }
                })
                .flow();
    }

    /**
     * 登录过程
     */
    protected void doLogin(final String iv_token, boolean isNeedCreate) {
        // Reached from checkCodeAndLogin while its progress dialog is showing; an empty token ends
        // with an error dialog.
        if (TextUtils.isEmpty(iv_token)) {
            showErrorDialog("IV_TOKEN为空");
            return;
        }
        BaseRequest request;
        // An empty authCode selects LoginByIVTokenRequest; a non-empty one selects
        // LoginByIVTokenFromAlipayRequest, and both receive authCode.
        if (TextUtils.isEmpty(authCode)) {
            request = new LoginByIVTokenRequest(iv_token, authCode);
        } else {
            request = new LoginByIVTokenFromAlipayRequest(iv_token, authCode);
        }
        Work.make()
                .sub(request.startAction())
                .ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<PersonalLoginResponse> res) {
                        // A null wrapper or a failed isDataOk closes the progress dialog and shows
                        // an error dialog.
                        if (res != null && res.isDataOk()) {
                            final PersonalLoginResponse response = res.data;
                            // With no userInfoDO, only the progress dialog closes; the screen
                            // stays open and no message is shown.
                            if (response.userInfoDO == null) {
                                dismissProgressDialog();
                            } else {
                                boolean isAuthenticated = false;
                                UserInfoDO userInfoDO = response.userInfoDO;
                                String aliPayTag = userInfoDO.tag1;
                                // A substring test on tag1: "x,alipay:1" matches, while a null or
                                // empty tag1 gives false.
                                if (!TextUtils.isEmpty(aliPayTag) && aliPayTag.contains("alipay:1")) {
                                    isAuthenticated = true;
                                }
                                if (!isAuthenticated) {
                                    // Without the tag, the session is built locally from the
                                    // response and handed straight to finishWithCallback.
                                    Session session = mLoginService.constructSession(response);
                                    finishWithCallback(session);
                                } else {
                                    // With the tag, getCPAccounts produces the session; fail and
                                    // cancel only close the progress dialog, leaving the user on
                                    // this screen to retry.
                                    mLoginService.getCPAccounts(res.data, new ILogin.LoginCallback() {
                                        @Override
                                        public void onSuccess(Session response) {
                                            finishWithCallback(response);
                                        }
                                        @Override
                                        public void onFail(String errorCode, String errorInfo) {
                                            dismissProgressDialog();
                                        }
                                        @Override
                                        public void onCancel() {
                                            dismissProgressDialog();
                                        }
                                    });
                                }
                            }
                        } else {
                            dismissProgressDialog();
                            showErrorDialog("登录失败,登录菜鸟个人账号失败");
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Closed first so every error branch below ends with the progress dialog
                        // gone.
                        dismissProgressDialog();
                        // 判断是否手机号已经使用
                        if (throwable instanceof TopException) {
                            TopException exception = (TopException) throwable;
                            TopError topError = exception.topError;
                            // Only sub_code "313" together with a non-empty authCode opens
                            // showPhoneUsedDialog with the server's sub_msg and returns; every
                            // other error, including "313" without authCode, falls through to
                            // handleLoginException.
                            if ("313".equals(topError.sub_code)) {
                                // 判断是否是支付宝
                                if (!TextUtils.isEmpty(authCode)) {
                                    showPhoneUsedDialog(iv_token, authCode, topError.sub_msg);
                                    return;
                                }
                            }
                        }
                        handleLoginException(throwable);
                    }
                })
                .flow();
    }

    /**
     * Same callback handling as the tagged branch in doLogin, starting from a
     * PersonalLoginResponse already in hand.
     */
    private void handlePersonLoginResponse(PersonalLoginResponse response) {
        mLoginService.getCPAccounts(response, new ILogin.LoginCallback() {
            @Override
            public void onSuccess(Session response) {
                finishWithCallback(response);
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {
                dismissProgressDialog();
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 检查验证码是否正确
     */
    protected void checkCodeAndLogin() {
        // Needs both the security_code from an earlier successful sendLoginCheckCode and a typed
        // code; otherwise a toast asks the user to get a code first. The progress dialog opened
        // here stays up until doLogin's outcome closes it or finishes the screen.
        final String checkCode = edCode.getText().toString();
        if (!TextUtils.isEmpty(security_code) && !TextUtils.isEmpty(checkCode)) {
            showProgressDialog("登录中...");
            Work.make()
                    .sub(new CheckMobileCodeRequest(checkCode, security_code).startAction())
                    .ui(new EndAction<TopDataWrap<CheckMobileCodeResponse>>() {
                        @Override
                        public void end(TopDataWrap<CheckMobileCodeResponse> res) {
                            if (res != null && res.isDataOk()) {
                                // Passes the iv_token on to doLogin; the second argument is true
                                // when account_id is empty.
                                doLogin(res.data.iv_token, TextUtils.isEmpty(res.data.account_id));
                            } else {
                                dismissProgressDialog();
                                showErrorDialog("获取IV_Token失败");
                            }
                        }
                    })
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            dismissProgressDialog();
                            handleLoginException(throwable);
                        }
                    })
                    .flow();
        } else {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        }
    }


    protected void startCount() {
        // Guards against restarting a running countdown and against starting one on a closing
        // screen.
        if (isCounting || isFinishing()) {
            return;
        }
        isCounting = true;
        currentCount = SECONDS_COUNT;
        checkSecondsStatus();
        // The remaining seconds travel in each message's what field, and currentCount is only the
        // seed. For example, 60 shows "60秒后重发", then 59 is posted a second later, and so on down
        // to 0, which calls stopCount about 60 seconds after the start.
        _handler.sendEmptyMessage(currentCount);
    }

    protected void stopCount() {
        // Clearing isCounting here lets onClick accept the send button again, and the button
        // reappears.
        isCounting = false;
        checkSecondsStatus();
    }

    /**
     * Any other Throwable, or a TopException with an empty sub_msg, ends with nothing shown to the
     * user.
     */
    protected void handleLoginException(Throwable e) {
        if (e instanceof TopException) {
            TopException exception = (TopException) e;
            TopError topError = exception.topError;
            if (!TextUtils.isEmpty(topError.sub_msg)) {
                Toast.makeText(this, topError.sub_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Touching outside cannot dismiss it, so the user must pick; the positive button retries
     * through doGrabPhone with the same token and authCode.
     */
    protected void showPhoneUsedDialog(final String ivToken, final String authCode, String msg) {
        new CustomDialog.Builder(this)
                .setTitle(R.string.cn_grab_title)
                .setMessage(msg)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_grab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doGrabPhone(ivToken, authCode);
                    }
                })
                .setNegativeButton(R.string.cn_change, null)
                .create()
                .show();
    }

    private void showAlipayUsedDialog(final BaseActivity activity, final String authCode, String msg) {
        // The dialog field keeps these from stacking: a new dialog is built only when none exists
        // or the previous one is no longer showing.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new CustomDialog.Builder(activity)
                    .setMessage(msg)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The callback is looked up when the button is pressed, and every
                            // outcome of loginByAuthCode is forwarded to it before the given
                            // activity's progress dialog closes; only success also finishes that
                            // activity.
                            final ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
                            activity.showProgressDialog("登录中...");
                            LoginManager.instance().getLoginService().loginByAuthCode(authCode, new ILogin.LoginCallback() {
                                @Override
                                public void onSuccess(Session response) {
                                    if (callback != null) {
                                        callback.onSuccess(response);
                                    }
                                    activity.dismissProgressDialog();
                                    activity.finish();
                                }

                                @Override
                                public void onFail(String errorCode, String errorInfo) {
                                    if (callback != null) {
                                        callback.onFail(errorCode, errorInfo);
                                    }
                                    activity.dismissProgressDialog();
                                }

                                @Override
                                public void onCancel() {
                                    if (callback != null) {
                                        callback.onCancel();
                                    }
                                    activity.dismissProgressDialog();
                                }
                            });
                        }
                    })
                    .create();
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 抢占
     */
    protected void doGrabPhone(final String ivToken, final String authCode) {
        // Uses forceLoginByAuthCode with the same iv_token and authCode that hit the error in
        // doLogin; success forwards the session and finishes, and failure shows errorInfo in a
        // toast and stays open.
        final ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        showProgressDialog("抢占中...");
        LoginManager.instance().getLoginService().forceLoginByAuthCode(ivToken, authCode, new ILogin.LoginCallback() {
            @Override
            public void onSuccess(Session response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFail(String errorCode, String errorInfo) {
                Toast.makeText(PhoneLoginActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 错误提示dialog
     *
     * @param msg
     */
    protected void showErrorDialog(String msg) {
        // Building or showing the dialog can throw, for example on a closing screen; the exception
        // is logged through CNLog instead of propagating.
        try {
            new CustomDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("确定", null)
                    .create()
                    .show();
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Reports the session to the shared login callback, then closes the screen. That callback (a
     * LoginCallbackWrapper) ends the login in onSuccess, so the overridden finish() finds no
     * callback and sends no onCancel.
     */
    private void finishWithCallback(Session session) {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onSuccess(session);
        }
        finish();
    }

    /**
     * Failure counterpart of finishWithCallback(Session): reports onFail, then closes through the
     * overridden finish().
     */
    private void finishWithCallback(String errorCode, String msg) {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onFail(errorCode, msg);
        }
        finish();
    }

    /**
     * Every finish() reports onCancel to the shared login callback while a login is pending. After
     * finishWithCallback and doGrabPhone have reported success or failure, the callback has ended
     * the login, so no onCancel follows. finishWithoutCallback skips this step.
     */
    @Override
    public void finish() {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onCancel();
        }
        super.finish();
    }

    /**
     * Goes straight to the superclass, so no onCancel reaches the shared callback.
     */
    protected void finishWithoutCallback() {
        super.finish();
    }


    protected Button btnLogin = null;
    protected Button btnSend = null;
    protected TextView tvSeconds = null;
    protected CheckBox checkBox = null;
    protected EditText edPhone = null;
    protected EditText edCode = null;
    /**
     * True from startCount until stopCount; read by onClick and checkSecondsStatus.
     */
    protected boolean isCounting = false;
    /**
     * Starting value for the countdown; the handler never writes it back.
     */
    protected int currentCount = SECONDS_COUNT;
    private static final int SECONDS_COUNT = 60;
    /**
     * Fetched once, when the activity object is constructed, and used by doLogin and
     * handlePersonLoginResponse.
     */
    protected LoginService mLoginService = LoginManager.instance().getLoginService();


    private TextWatcher _watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoginBtnEnable();
        }
    };

    /**
     * Each message with what above zero updates the text and queues what minus one a second later;
     * a closing screen or a missing tvSeconds stops the chain without touching views.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing() || tvSeconds == null || msg == null) {
                return;
            }
            if (msg.what > 0) {
                tvSeconds.setText(msg.what + "秒后重发");
                Message m = obtainMessage();
                m.what = msg.what - 1;
                sendMessageDelayed(m, 1000);
            } else {
                stopCount();
            }
        }
    };

    /**
     * Set only by a successful sendLoginCheckCode and sent along with the typed code in
     * checkCodeAndLogin; null until then.
     */
    protected String security_code = null;
    /**
     * Remembered by showAlipayUsedDialog to tell whether one of its dialogs is still showing.
     */
    private CustomDialog dialog = null;
}
