/*
 * Changes the account's mobile to a newly entered number after an SMS code sent to that number is
 * checked. The code input is linked to the mobile input, and a successful send leaves a CnSnsCode
 * whose security code is kept. The check button sends that security code together with the typed
 * code to checkSnsCode. Only a passing check leads to correctMobile, which updates the mobile and
 * closes the screen after a success dialog.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.activity.BaseActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSmsCodeInput;
import com.milavan.cnloginsdk.ui.widget.CNMobileInput;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;

public class ConfirmNewMobileActivity extends BaseActivity {

    protected CNMobileInput mCNMobileInput;
    protected CNCheckSmsCodeInput mCNCheckSnsCodeInput;
    protected Button checkNewMobileBtn;
    /**
     * Set only by a successful send and null until then; while it is null, the check button does
     * nothing.
     */
    protected CnSnsCode mCnSnsCode;
    /**
     * Taken from the code input at check time, not from the mobile field.
     */
    protected String mMobile;

    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_correctmobile_confirmnewmobile;
    }

    protected void initViews() {
        mCNMobileInput = (CNMobileInput) findViewById(R.id.cnloginsdk_confirmnewmobile_input);
        mCNCheckSnsCodeInput = (CNCheckSmsCodeInput) findViewById(R.id.cnloginsdk_confirmnewmobile_sns_code_input);
        checkNewMobileBtn = (Button) findViewById(R.id.cnloginsdk_confirmnewmobile_check_btn);
        // The code input receives the mobile field's input widget together with the send
        // callbacks.
        mCNCheckSnsCodeInput.setSendSnsCodeListener(mCNMobileInput.getMobileInput(), new CNCheckSmsCodeInput.sendSnsCodeListener() {
            @Override
            public void onSendSuccess(CnSnsCode snsCode) {
                mCnSnsCode = snsCode;
            }

            // A failed send leaves mCnSnsCode unchanged, so a security code from an earlier
            // successful send stays in use.
            @Override
            public void onSendFail(int i, String s) {
            }
        });
        checkNewMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = mCNCheckSnsCodeInput.getSnsCode();
                // Records the number the code was sent to before the typed code is validated.
                mMobile = mCNCheckSnsCodeInput.getSentMobile();
                if (TextUtils.isEmpty(code)) {
                    String input_captcha = getResources().getString(R.string.cnloginsdk_input_captcha);
                    Toast.makeText(ConfirmNewMobileActivity.this, input_captcha, Toast.LENGTH_SHORT).show();
                } else {
                    // Without an earlier successful send there is no security code, and the click
                    // has no effect.
                    if (mCnSnsCode != null) {
                        checkSnsCode(code, mCnSnsCode.getSecurityCode());
                    }
                }
            }
        });
    }

    private void checkSnsCode(String code, String securityCode) {
        // The progress dialog is dismissed in both callbacks below.
        showProgress("");
        // The security code goes first, then the typed code.
        MtopCNCorrectDataRequest.checkSnsCode(securityCode, code, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                // The mobile is updated only after the code check succeeds.
                correctMobile();
            }

            @Override
            public void onFailure(int i, String s) {
                dismissProgressDialog();
                ToastUtil.Show2UI(ConfirmNewMobileActivity.this, s);
            }
        });
    }

    /**
     * Uses the mobile that the checked code was sent to, even if the input changed since.
     */
    private void correctMobile() {
        CNSDKConfig.correctMobile(getApplicationContext(), mMobile, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // 更新成功
                String message = String.format(getResources().getString(R.string.cnloginsdk_mobile_update_tip), mMobile);
                String title = getResources().getString(R.string.cnloginsdk_modify_success);
                String positiveButton = getResources().getString(R.string.cnloginsdk_known);
                DialogUtil verifyDialog = new DialogUtil(ConfirmNewMobileActivity.this);
                verifyDialog.showAlertTextDialog(title, message, positiveButton, null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The screen closes only after the user acknowledges the success dialog.
                        finish();
                    }
                }, null);
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
    }

}
