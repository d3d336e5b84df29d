/*
 * Implements an SMS-code login screen where the user enters a phone number, requests a code, then
 * submits the typed code. A send request returns a security_code, which starts a 60-second
 * countdown run by a Handler that re-posts itself each second. The security_code is later paired
 * with the typed code in a check request. A successful check yields an iv_token, which doLogin
 * exchanges, together with the optional authCode extra, for a login response that becomes a
 * Session either directly or through the login service's account lookup. The Session goes to the
 * callback registered with LoginManager, and every call to finish() reports a cancel to whatever
 * callback is registered at that moment.
 */
package com.milavan.login.ui;

import android.content.Context;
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
import com.milavan.login.api.request.CheckMobileCodeRequest;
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

/**
 * 短信验证码登录
 */
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PhoneLoginActivity";

    /**
     * Intent extra keys written by action() and read back in initUI(); an absent key leaves that
     * view with its layout default.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_BTN_TEXT = "btn_text";
    private static final String KEY_AUTH_CODE = "auth_code";

    /**
     * Countdown length in seconds before a new code can be requested.
     */
    private static final int SECONDS_COUNT = 60;

    /**
     * Read from the launch intent and sent unchanged with the iv_token login request, so it is
     * null when the screen was opened without one.
     */
    private String authCode = null;//校验码

    /**
     * Guards both the send button click and startCount(), so only one countdown chain of messages
     * runs at a time.
     */
    private boolean isCounting = false;//是否开始倒计时
    /**
     * Only seeds the first countdown message; the remaining seconds then travel in Message.what
     * and this field is not decremented.
     */
    private int currentCount = SECONDS_COUNT;//当前倒计时秒数

    private Button btnLogin = null;
    private Button btnSend = null;
    private TextView tvSeconds = null;

    private CheckBox checkBox = null;

    private EditText edPhone = null;
    private EditText edCode = null;

    /**
     * Resolved once when the activity object is constructed, before onCreate runs.
     */
    private LoginService mLoginService = LoginManager.instance().getLoginService();

    public static void action(Context context) {
        action(context, null, null, null, null);
    }

    /**
     * Each optional value is put only when non-empty, so passing null or "" for any of them is the
     * same as not passing it.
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

        // The layout must be set before initUI(), since every view lookup there depends on it.
        setContentView(R.layout.activity_phone_login);
        initUI();
    }

    /**
     * Reads the launch extras into views and fields, then wires the listeners. The final
     * checkLoginBtnEnable() call needs btnLogin, checkBox and both edit texts already assigned,
     * and it leaves the login button disabled at start because both fields are empty.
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
            TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
            tvTitle.setText(title);
        }

        authCode = intent.getStringExtra(KEY_AUTH_CODE);

        String descText = intent.getStringExtra(KEY_DESC);
        if (!TextUtils.isEmpty(descText)) {
            TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
            tvDesc.setText(descText);
        }

        btnLogin = (Button) findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(this);

        String btnText = intent.getStringExtra(KEY_BTN_TEXT);
        if (!TextUtils.isEmpty(btnText)) {
            btnLogin.setText(btnText);
        }

        checkBox = (CheckBox) findViewById(R.id.ck_protocol);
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

        // Both edit texts share one watcher, so typing in either field re-evaluates the login
        // button.
        edCode.addTextChangedListener(_watcher);
        edPhone.addTextChangedListener(_watcher);

        checkLoginBtnEnable();
    }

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
     * The button is enabled only when the protocol box is checked and both phone and code are
     * non-empty. Whether a code was actually requested is checked later in checkCodeAndLogin().
     */
    private void checkLoginBtnEnable() {
        btnLogin.setEnabled(checkBox.isChecked() && !TextUtils.isEmpty(edPhone.getText()) && !TextUtils.isEmpty(edCode.getText()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_protocol) {//查看用户协议
            LoginManager.instance().getLoginService().showPrivacy(this);

        } else if (id == R.id.bt_login) {//登录
            checkCodeAndLogin();

        } else if (id == R.id.bt_send) {//发送验证码
            // Taps during a running countdown are ignored, so no second code request is sent until
            // stopCount() clears the flag.
            if (!isCounting) {
                sendLoginCheckCode();
            }
        }
    }

    /**
     * 更新倒计时显示状态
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
     * Server token from the last successful send. checkCodeAndLogin() refuses to proceed while it
     * is empty, and each new successful send overwrites it.
     */
    private String security_code = null;

    /**
     * 发送登录校验码
     */
    private void sendLoginCheckCode() {
        // Only emptiness of the phone number is checked here; any format validation is left to the
        // send request.
        String phoneNum = edPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();

        } else {
            Work.make().sub(new SendCheckCodeRequest(phoneNum).startAction())
                    .ui(new ProcessAction<TopDataWrap<LoginByAuthCodeResponse>>() {
                        @Override
                        public void process(TopDataWrap<LoginByAuthCodeResponse> res) {
                            // A response without data or without a security_code counts as
                            // failure: an error dialog is shown and no countdown starts.
                            if (res.data == null || res.data.security_code == null) {
                                showErrorDialog("发送验证码失败");

                            } else {
                                security_code = res.data.security_code;
                                startCount();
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
     * Countdown driven by messages whose what field holds the seconds left. Example: startCount()
     * posts 60, so the label shows "60秒后重发" and 59 is posted one second later. This continues down
     * to 1, and the message carrying 0 calls stopCount(), about 60 seconds after the start.
     */
    Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the activity is finishing, the message is dropped without re-posting, which
            // ends the chain.
            if (!PhoneLoginActivity.this.isFinishing()) {
                if (tvSeconds != null && msg != null) {
                    if (msg.what > 0) {
                        tvSeconds.setText(msg.what + "秒后重发");
                        Message m = obtainMessage();
                        m.what = msg.what - 1;
                        sendMessageDelayed(m, 1000);

                    } else {
                        //倒计时结束，更新状态
                        stopCount();
                    }
                }
            }
        }
    };

    /**
     * 使用IV_TOKEN登录
     */
    private void doLogin(String iv_token, final boolean isNeedCreate) {
        // Every failure path in this method dismisses the progress dialog opened by
        // checkCodeAndLogin(), because the dialog stays up across both requests.
        if (TextUtils.isEmpty(iv_token)) {
            dismissProgressDialog();
            showErrorDialog("IV_TOKEN为空");

        } else {
            Work.make().sub(new LoginByIVTokenRequest(iv_token, authCode).startAction())
                    .ui(new EndAction<TopDataWrap<PersonalLoginResponse>>() {
                        @Override
                        public void end(TopDataWrap<PersonalLoginResponse> res) {
                            if (res != null && res.isDataOk()) {
                                PersonalLoginResponse response = res.data;

                                // Without user info no Session can be built, so the dialog is
                                // dismissed and the screen stays open with no error shown.
                                if (response.userInfoDO == null) {// 必须要userInfoDO不为空
                                    dismissProgressDialog();
                                } else {
                                    boolean isAuthenticated = false;
                                    UserInfoDO userInfoDO = response.userInfoDO;
                                    // The check is a substring match on tag1. For example,
                                    // "x,alipay:1" counts as authenticated, while a null or empty
                                    // tag1 does not.
                                    String aliPayTag = userInfoDO.tag1;
                                    if (!TextUtils.isEmpty(aliPayTag)) {
                                        if (aliPayTag.contains("alipay:1")) {// 支付宝是否认证
                                            isAuthenticated = true;// 已认证
                                        }
                                    }

                                    // Unauthenticated users get a Session built directly from the
                                    // response. Authenticated users go through the asynchronous
                                    // getCPAccounts lookup, whose failure or cancel only dismisses
                                    // the dialog and leaves this screen open for another attempt.
                                    if (!isAuthenticated) {// 如果支付宝未认证
                                        Session session = mLoginService.constructSession(response);
                                        finishWithCallback(session);
                                    } else {// 如果已认证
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
                                showErrorDialog("登录失败");
                            }
                        }
                    }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    dismissProgressDialog();
                    handleLoginException(throwable);
                }
            }).flow();
        }
    }

    /**
     * 校验登录验证码是否正确
     */
    private void checkCodeAndLogin() {
        String checkCode = edCode.getText().toString();
        // Both the server token and the typed code are required; a missing security_code means no
        // code was successfully requested yet.
        if (TextUtils.isEmpty(security_code) || TextUtils.isEmpty(checkCode)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();

        } else {
            // The dialog shown here covers the whole chain from code check to login and is
            // dismissed on each failure branch of this method and of doLogin().
            showProgressDialog("登录中...");
            Work.make().sub(new CheckMobileCodeRequest(checkCode, security_code).startAction())
                    .ui(new EndAction<TopDataWrap<CheckMobileCodeResponse>>() {
                        @Override
                        public void end(TopDataWrap<CheckMobileCodeResponse> res) {
                            if (res != null && res.isDataOk()) {
                                // A successful check hands the iv_token to doLogin(); the second
                                // argument is true when the response carries no account_id.
                                doLogin(res.data.iv_token, TextUtils.isEmpty(res.data.account_id));

                            } else {
                                dismissProgressDialog();
                                showErrorDialog("获取IV_Token失败");
                            }
                        }
                    }).onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    dismissProgressDialog();
                    handleLoginException(throwable);
                }
            }).flow();
        }
    }

    private void startCount() {
        // Ignored while a countdown is already running or the screen is closing. Otherwise the
        // first message, carrying 60, is delivered without delay.
        if (!isCounting && !isFinishing()) {
            isCounting = true;
            currentCount = SECONDS_COUNT;

            checkSecondsStatus();

            _handler.sendEmptyMessage(currentCount);
        }
    }

    private void stopCount() {
        isCounting = false;
        checkSecondsStatus();
    }

    /**
     * Only TopException errors with a non-empty sub_msg produce a toast; any other throwable ends
     * the flow silently after the caller has dismissed the dialog.
     */
    protected void handleLoginException(Throwable e) {
        if (e instanceof TopException) {
            TopError topError = ((TopException) e).topError;
            if (!TextUtils.isEmpty(topError.sub_msg)) {
                Toast.makeText(this, topError.sub_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showErrorDialog(String msg) {
        // Any exception from building or showing the dialog is logged instead of thrown, so a
        // failed request handler cannot crash on its error display.
        try {
            new CustomDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("确定", null)
                    .create().show();
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Reports success and then calls finish(). The login callback (a LoginCallbackWrapper) ends
     * the login in onSuccess, so finish() then finds no callback and sends no cancel.
     */
    private void finishWithCallback(Session session) {
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onSuccess(session);
        }
        finish();
    }

    /**
     * Every close passes through here, including the toolbar back arrow and finishWithCallback().
     * The callback is looked up again at this moment, so a cancel is sent whenever one is still
     * registered.
     */
    @Override
    public void finish() {
        // 登录取消回调
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        if (callback != null) {
            callback.onCancel();
        }

        super.finish();
    }
}
