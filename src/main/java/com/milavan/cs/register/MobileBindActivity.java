/*
 * Phone-binding step of registration: the user picks a company in the CPPicker, enters an 11-digit
 * mobile number, requests an SMS code, types it and submits. A successful send stores the returned
 * security_code and starts a one-second countdown on the send button through the handler.
 * Submitting sends the intent's auth_code, that security code, the typed code and the chosen
 * cp_code. A clean result opens RegisterSureActivity; each error kind gets its own dialog or
 * handler, and a "number already bound" error can be retried with the kick flag set.
 */
package com.milavan.cs.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.api.login.CourierErrorData;
import com.milavan.cs.api.login.GetRegisterInfoRequest;
import com.milavan.cs.api.login.GetRegisterInfoResponse;
import com.milavan.cs.api.login.SendRegisterCodeRequest;
import com.milavan.cs.api.login.SendRegisterCodeResponse;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.cs.manual.widget.CPPicker;
import com.milavan.cs.model.User;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.litesuits.common.utils.InputMethodUtils;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.JudgeAction;
import workflow.action.ProcessAction;
import workflow.action.PureAction;

/**
 * 绑定手机注册界面
 */
public class MobileBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The only message type the countdown handler reacts to; other what values are ignored.
     */
    private final static int MSG_COUNT = 1;
    /**
     * Value shown on the send button during the countdown. handleMessage lowers it once per tick
     * and puts it back to 60 when it reaches zero.
     */
    private int leftSecond = 60;
    private ImageView avatorIV;
    private TextView nameTV;
    private TextView sendCode;
    private Button submitButton;
    private EditText phoneNumET;
    private EditText codeET;
    private TextView protocolLink;

    private String phone;
    /**
     * Set from the send-code response and passed unchanged into the bind request. It stays null
     * until a code has been sent successfully.
     */
    private String securityCode;
    /**
     * Copied from codeET at submit time, so a kick retry from the dialog reuses the same typed
     * code.
     */
    public String inputCode;
    /**
     * cp_code of the chosen company, read from the CompanyDO tag at submit. It is also appended to
     * the help page address in the not-in-contact-book dialog.
     */
    private String cpCode;
    /**
     * Comes from the launching intent's auth_code extra and is forwarded to both the bind request
     * and RegisterSureActivity.
     */
    private String authCode;

    /**
     * Read once, when the activity object is constructed; only its real name is displayed.
     */
    private User user = CsApp.instance().getUser_2();

    /**
     * Drives the resend countdown. handleSendSuccess posts the first MSG_COUNT. Each tick with
     * time left writes the remaining seconds on the button and posts itself again one second
     * later, so 60 ticks show 60 down to 1. The tick that finds zero re-enables the button,
     * restores its text and drops any queued ticks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_COUNT == msg.what) {
                if (leftSecond <= 0) {
                    sendCode.setEnabled(true);
                    sendCode.setText(R.string.send_verify_code);
                    leftSecond = 60;
                    handler.removeCallbacksAndMessages(null);
                } else {
                    sendCode.setText(leftSecond + "秒后重发");
                    handler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
                }
                leftSecond--;
            }
        }
    };

    private LinearLayout selectCompany;
    private TextView cpName;
    private CPPicker mCPPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_bind);
        authCode = getIntent().getStringExtra("auth_code");
        phoneNumET = (EditText) findViewById(R.id.phoneNumET);
        protocolLink = (TextView) findViewById(R.id.protocolLink);
        // Focusing either input closes the company picker and records a statistics hit naming that
        // field.
        phoneNumET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCPPicker.hide();
                    CNStatisticHelper.customHit("Page_Crowdsource_Phone", "phoneNO");
                }
            }
        });
        codeET = (EditText) findViewById(R.id.codeET);
        codeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mCPPicker.hide();
                    CNStatisticHelper.customHit("Page_Crowdsource_Phone", "inputCode");
                }
            }
        });
        avatorIV = (ImageView) findViewById(R.id.avatarIV);
        nameTV = (TextView) findViewById(R.id.nameTV);
        sendCode = (TextView) findViewById(R.id.send_code);
        submitButton = (Button) findViewById(R.id.submitButton);

        sendCode.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        protocolLink.setOnClickListener(this);
        nameTV.setText(user.getReal_name());

        selectCompany = (LinearLayout) findViewById(R.id.select_company);
        selectCompany.setOnClickListener(this);
        mCPPicker = (CPPicker) findViewById(R.id.cp_picker);
        cpName = (TextView) findViewById(R.id.cpName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick, so handleMessage does not touch sendCode after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the four views that register this activity as their listener in
        // onCreate.
        switch (v.getId()) {
        case R.id.select_company:
            selectCompany();
            break;
        case R.id.send_code:
            sendCheckCode();
            break;
        case R.id.submitButton:
            submitRegister();
            break;
        case R.id.protocolLink:
            WVNavhelper.gotoWVWebView(activity, "http://h5.m.taobao.com/guoguoact/protocol.html");
            break;
        }
    }

    /**
     * Clears focus from both inputs, then reloads and shows the picker. It installs a listener
     * that writes the chosen name into cpName and stores a CompanyDO with the cp and partner codes
     * as its tag.
     */
    private void selectCompany() {
        phoneNumET.clearFocus();
        codeET.clearFocus();
        mCPPicker.refreshData();
        mCPPicker.setVisibility(View.VISIBLE);
        mCPPicker.show();
        mCPPicker.setCPPickerListener(new CPPicker.CPPickerListener() {
            @Override
            public void selected(String selectedCPName, String selectedCPCode, String selectedPartnerCode) {
                cpName.setTextColor(Color.parseColor("#FF333333"));
                cpName.setText(selectedCPName);
                // The tag is the only place the selected codes are kept; submitRegister casts it
                // back to CompanyDO.
                CompanyDO data = new CompanyDO();
                data.partner_code = selectedPartnerCode;
                data.cp_code = selectedCPCode;
                cpName.setTag(data);
            }

            @Override
            public void onDrawFinish() {

            }
        });
        // A missing or empty company list triggers the app-wide company list load.
        if (mCPPicker.getCpDataList() == null || mCPPicker.getCpDataList().isEmpty()) {
            CsApp.instance().initCPList();
        }

        // A failure while hiding the keyboard is only printed, so it cannot escape the click
        // handler.
        try {
            InputMethodUtils.hideSoftInput(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an SMS code for the typed number. The chain checks the number, shows progress,
     * sends the request, then hands the result to handleSendSuccess or any error to
     * handleSendError, and it is tied to the activity for cancellation. phone is assigned inside
     * make(...) before the request argument further along the chain is evaluated, because Java
     * evaluates the chain left to right. So the request is built with the fresh number.
     */
    private void sendCheckCode() {
        CNStatisticHelper.customHit("Page_Crowdsource_Phone", "getCode");
        InputMethodUtils.hideSoftInput(codeET);
        // Submit becomes enabled on every send attempt, before the number is checked.
        submitButton.setEnabled(true);
        //发短信
        Work.make((phone = phoneNumET.getText().toString()))
            .judge(new JudgeAction<String>() {
                @Override public boolean judge(String mInput) {
                    // verifyPhone shows its own toast for a bad number, so no message is added
                    // here.
                    return verifyPhone(mInput);
                }
            })
            .ui(new ProcessAction<String>() {
                @Override public void process(String s) {
                    showProgress(0, R.string.loading_tips);
                }
            })
            .sub(new SendRegisterCodeRequest(phone).action())
            .ui(new EndAction<TopDataWrap<SendRegisterCodeResponse>>() {
                @Override public void end(TopDataWrap<SendRegisterCodeResponse> mInput) {
                    handleSendSuccess(mInput);
                }
            })
            .onError(new ErrorListener() {
                @Override public void onError(Throwable mInput) {
                    handleSendError(mInput);
                }
            })
            .cancelWhen(ApiHandler.defaultCancelable(activity))
            .flow();
    }

    /**
     * The no-argument form used by the bind flow, always with the loading tips message.
     */
    @Override public void showProgress() {
        super.showProgress(0, R.string.loading_tips);
    }

    @Override public void hideProgress() {
        super.hideProgress();
    }

    /**
     * Checks, in order, that a company name is present and that a code is typed, and shows a toast
     * only for the first missing item. It then reads the codes and starts a bind without kicking
     * other bindings.
     */
    public void submitRegister() {
        CNStatisticHelper.customHit("Page_Crowdsource_Phone", "comfirm");
        if (StringUtil.isEmpty(cpName.getText().toString())) {
            toast(R.string.select_company_label);
            return;
        } else if (StringUtil.isEmpty(codeET.getText().toString())) {
            toast(R.string.verify_code_hint);
            return;
        }
        // Relies on the CompanyDO tag set by the picker listener in selectCompany.
        CompanyDO data = (CompanyDO) cpName.getTag();
        cpCode = data.cp_code;
        inputCode = codeET.getText().toString();
        //注册
        bindPhoneAndKickOhter(false);
    }

    @Override
    public String getPageName() {
        return "Page_Crowdsource_Phone";
    }

    /**
     * Binds the phone through GetRegisterInfoRequest, using the fields stored by handleSendSuccess
     * and submitRegister. isKickOhter is false on the first try and true once the user confirms
     * replacing an existing binding. Results go to handleBindMobile; errors close the progress
     * dialog and go to the API exception handler.
     */
    private void bindPhoneAndKickOhter(final boolean isKickOhter) {
        Work.make()
            .ui(new PureAction() {
                @Override
                public void call() {
                    showProgress();
                }
            })
            .sub(new GetRegisterInfoRequest(
                authCode,
                securityCode,
                inputCode,
                cpCode,
                isKickOhter)
                .startAction())
            .ui(new EndAction<TopDataWrap<GetRegisterInfoResponse>>() {
                @Override
                public void end(TopDataWrap<GetRegisterInfoResponse> topDataWrap) {
                    handleBindMobile(topDataWrap);
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    hideProgress();
                    ApiHandler.createExceptionHandler(true).handleException(throwable);
                }
            })
            .cancelWhen(ApiHandler.defaultCancelable(activity))
            .flow();
    }

    /**
     * A courierError takes priority and is dispatched by kind. isRegisterOK is checked only when
     * there is no error, and anything else gets a generic failure toast.
     */
    private void handleBindMobile(TopDataWrap<GetRegisterInfoResponse> topDataWrap) {
        hideProgress();
        CourierErrorData error = topDataWrap.data.courierError;
        if (null != error) {
            if (error.isMobileHasBound()) {//手机号已被绑定
                // Number already bound: the negative button only closes the dialog so another
                // number can be entered. The positive one repeats the bind with isKickOhter set,
                // reusing the same typed code and security code.
                createDialogBuilder(0, null, topDataWrap.data.courierError.getHighLightHTMLText())
                    .setNegativeButton(R.string.account_mobile_change, null)
                    .setPositiveButton(R.string.account_kick_phone, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //踢掉其他绑定后重新绑定
                            bindPhoneAndKickOhter(true);
                        }
                    })
                    .create()
                    .show();
            } else if (error.isNotInContactBook()) {//不在工作通讯录
                // Not in the contact book: the help button opens a web page with the selected
                // cpCode appended as a query parameter; the other button just closes the dialog.
                createDialogBuilder(0, null, topDataWrap.data.courierError.getHighLightHTMLText())
                    .setNegativeButton(R.string.login_noin_book_help, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            WVNavhelper.gotoWVWebView(activity, "http://h5.m.taobao.com/guoguoact/cpRedirect.html?cpcode=" + cpCode);
                        }
                    })
                    .setPositiveButton(R.string.login_noin_book_know, null)
                    .create()
                    .show();
            } else if (error.isUnCertified()) {
                // Uncertified and all remaining error kinds are handed to BindAlipayPresenter.
                BindAlipayPresenter.handleUnCertified(activity, error);
            } else {
                BindAlipayPresenter.handleHighLightError(activity, error);
            }
        } else if (topDataWrap.data.isRegisterOK()) {
            toast(R.string.account_mobile_bind_suc);
            // The extra keys register_info, auth_code and user_info must match what
            // RegisterSureActivity reads in onCreate. user_info travels as a Serializable extra.
            Intent i = new Intent(this, RegisterSureActivity.class);
            i.putExtra("register_info", topDataWrap.data.bizData.displayInfo);
            i.putExtra("auth_code", authCode);
            i.putExtra("user_info", topDataWrap.data.bizData.cnUserInfo);
            startActivity(i);
        } else {
            toast(R.string.account_operate_fail);
        }
    }

    /**
     * String.matches needs the whole text to fit, so only exactly 11 ASCII digits pass. An
     * 11-digit number is accepted, while 10 digits, spaces or a leading + fail and show the
     * incorrect-number toast.
     */
    private boolean verifyPhone(String phone) {
        if (phone.matches("[0-9]{11}")) {
            return true;
        } else {
            toast(R.string.account_mobile_input_incorrect);
            return false;
        }
    }

    /**
     * Only when isDataOk holds is the security code kept, the send button disabled and the
     * countdown started. Otherwise the button stays usable for another try.
     */
    private void handleSendSuccess(TopDataWrap<SendRegisterCodeResponse> data) {
        hideProgress();
        if (data.isDataOk()) {
            securityCode = data.data.security_code;
            sendCode.setEnabled(false);
            // Posts the first tick without delay, so the button shows 60 at once.
            handler.sendEmptyMessage(MSG_COUNT);
            toast(R.string.account_code_send_suc);
        } else {
            toast(R.string.account_code_send_fail);
        }
    }

    /**
     * Closes the progress dialog and leaves the error to the shared API handler.
     */
    private void handleSendError(Throwable error) {
        hideProgress();
        ApiHandler.handleException(error);
    }
}
