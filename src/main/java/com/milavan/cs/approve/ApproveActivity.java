/*
 * Phone approval screen: the user picks a courier company, enters a phone number and a code, and
 * each click is passed to an ApproveDirectorImpl, which answers through the ApproveViewLayer
 * callbacks. A Handler runs the resend countdown after a code is sent. When the code checks out,
 * verifyUser runs, either directly or after the other bound user is kicked out. Both success and
 * failure of user verification close this screen and open RegisterActivity. The verify button is
 * enabled only while the company, phone and code are all non-blank.
 */
package com.milavan.cs.approve;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.milavan.cs.CsApp;
import com.milavan.cs.R;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.manual.model.CompanyDO;
import com.milavan.cs.manual.widget.CPPicker;
import com.milavan.cs.model.User;
import com.milavan.cs.model.UserVerifyInfo;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.StringUtil;
import com.litesuits.common.utils.InputMethodUtils;

public class ApproveActivity extends BaseActivity implements ApproveViewLayer, View.OnClickListener, TextWatcher {
    private TextView tvApprove1;
    private TextView tvApprove3Icon;
    private TextView tvApprove3;
    private ImageView avatorIV;
    private TextView nameTV;
    private EditText phoneNumET;
    private EditText codeET;
    private ViewSwitcher viewSwitcher;
    private TextView sendCode;
    private Button verifyBT;
    private ApproveDirector approveDirector;
    /**
     * Read once, when the activity object is created; nameTV shows this user's real name.
     */
    private User user = CsApp.instance().getUser_2();

    private LinearLayout selectCompany;
    private CPPicker mCPPicker;
    private TextView cpName;

    private static final int MSG_COUNT = 1;
    /**
     * Seconds remaining in the resend countdown; the handler decrements it and puts it back to 60
     * when the countdown ends.
     */
    private int leftSecond = 60;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity,
     * normally the main thread, so it may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_COUNT == msg.what) {
                // Trace: on the first message leftSecond is 60, so the text shows 60 and the value
                // drops to 59. One message follows each second until the value reaches 0, and that
                // message re-enables sending.
                if (leftSecond <= 0) {
                    sendCode.setEnabled(true);
                    sendCode.setText(R.string.send_verify_code);
                    leftSecond = 60;
                    // Clears any pending count messages so that no second chain keeps ticking.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    sendCode.setText(leftSecond + "秒后重发");
                    handler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
                }
                // Runs on both branches, after the text has been updated.
                leftSecond--;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_approve);
        phoneNumET = (EditText) findViewById(R.id.phoneNumET);
        // Each time the phone field gains focus, an analytics hit is logged.
        phoneNumET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    CNStatisticHelper.customHit("Page_Crowdsource_Phone","phoneNO");
                }
            }
        });
        codeET = (EditText) findViewById(R.id.codeET);
        codeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    CNStatisticHelper.customHit("Page_Crowdsource_Phone","inputCode");
                }
            }
        });
        tvApprove1 = (TextView) findViewById(R.id.approveTV1);
        tvApprove3Icon = (TextView) findViewById(R.id.approve3Icon);
        tvApprove3 = (TextView) findViewById(R.id.approveTV3);
        avatorIV = (ImageView) findViewById(R.id.avatarIV);
        nameTV = (TextView) findViewById(R.id.nameTV);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher);
        sendCode = (TextView) findViewById(R.id.send_code);
        verifyBT = (Button) findViewById(R.id.verifyBT);

        sendCode.setOnClickListener(this);
        verifyBT.setOnClickListener(this);
        // The director keeps this activity as its view layer and calls back into it.
        approveDirector = new ApproveDirectorImpl(this);

        nameTV.setText(user.getReal_name());

        selectCompany = (LinearLayout) findViewById(R.id.select_company);
        selectCompany.setOnClickListener(this);
        mCPPicker = (CPPicker) findViewById(R.id.cp_picker);
        cpName = (TextView) findViewById(R.id.cpName);
        // All three fields share this activity as their TextWatcher, so each keystroke and each
        // company selection re-checks the verify button.
        cpName.addTextChangedListener(this);
        this.phoneNumET.addTextChangedListener(this);
        this.codeET.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so the handler does not touch views after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_company:
                mCPPicker.setVisibility(View.VISIBLE);
                mCPPicker.show();
                mCPPicker.setCPPickerListener(new CPPicker.CPPickerListener() {
                    @Override
                    public void selected(String selectedCPName, String selectedCPCode, String selectedPartnerCode) {
                        // Dark text marks a chosen company. The chosen codes are stored in a
                        // CompanyDO on the view's tag so the verify click can read them.
                        cpName.setTextColor(Color.parseColor("#FF333333"));
                        cpName.setText(selectedCPName);
                        CompanyDO companyDO = new CompanyDO();
                        companyDO.partner_code = selectedPartnerCode;
                        companyDO.cp_code = selectedCPCode;
                        cpName.setTag(companyDO);
                    }

                    @Override
                    public void onDrawFinish() {

                    }
                });
                break;
            case R.id.send_code:
                CNStatisticHelper.customHit("Page_Crowdsource_Phone","getCode");
                InputMethodUtils.hideSoftInput(codeET);
                // The phone number is validated in the director; the keyboard is hidden first.
                approveDirector.sendVerifyCode(phoneNumET.getText().toString());
                break;
            case R.id.verifyBT:
                CNStatisticHelper.customHit("Page_Crowdsource_Phone","comfirm");
                // Reads the CompanyDO that the picker callback stored; the tag is set only in that
                // callback.
                CompanyDO companyDO = (CompanyDO) cpName.getTag();
                approveDirector.verifyCode(phoneNumET.getText().toString(), codeET.getText().toString(), companyDO.cp_code, companyDO.partner_code);
                break;
        }
    }

    @Override
    public void showProgress() {
        super.showProgress(0, R.string.loading_tips);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public void onError(String msg) {
        toast(msg);
    }

    /**
     * Disables resending and starts the countdown with an immediate first message.
     */
    @Override
    public void onCodeSendSuccess(String msg) {
        sendCode.setEnabled(false);
        handler.sendEmptyMessage(MSG_COUNT);
    }

    @Override
    public void onCodeVerifySuccess(String msg) {
        // A confirmed code goes straight on to user verification.
        approveDirector.verifyUser();
    }

    @Override
    public void onPhoneHasBound(String msg) {
        // Offers to sign out the other account bound to this phone. Confirming calls
        // kickOtherUser, and its success leads to verifyUser just as a normal code success does.
        createDialogBuilder(0, getString(R.string.phone_binded_tips), msg)
                .setPositiveButton(R.string.kick_other_to_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        approveDirector.kickOtherUser();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    @Override
    public void onKickSuccess(String msg) {
        approveDirector.verifyUser();
    }

    @Override
    public void showVerifyUserUI() {
        // Switches to the second child view and hides the verify button; gotoRegister restores
        // both.
        viewSwitcher.setDisplayedChild(1);
        verifyBT.setVisibility(View.GONE);
        tvApprove3Icon.setEnabled(true);
        tvApprove3.setEnabled(true);
    }

    @Override
    public void onUserVerifySuccess(UserVerifyInfo info) {
        gotoRegister(info);
    }

    @Override
    public void onUserVerifyFailed(String msg) {
        // Failure also opens registration, but passes null, so RegisterActivity gets no verify
        // info.
        gotoRegister(null);
    }

    @Override
    public void checkVerifyButtonState() {
        // Example: with a company chosen and a phone entered but the code empty, the button stays
        // disabled.
        if(StringUtil.isNotBlank(this.cpName.getText().toString()) && StringUtil.isNotBlank(this.phoneNumET.getText().toString()) && StringUtil.isNotBlank(this.codeET.getText().toString())){
            verifyBT.setEnabled(true);
        }else{
            verifyBT.setEnabled(false);
        }

    }

    private void gotoRegister(UserVerifyInfo info) {
        // finish() does not return early: the following lines still run, starting RegisterActivity
        // and then restoring the first child view and the verify button.
        finish();
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("user_verify", info);
        startActivity(intent);
        //恢复
        viewSwitcher.setDisplayedChild(0);
        verifyBT.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageName() {
        // The same page name used by the analytics hits on this screen.
        return "Page_Crowdsource_Phone";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.checkVerifyButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
