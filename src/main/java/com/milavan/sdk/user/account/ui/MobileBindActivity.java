/*
 * Binds a new phone number, or changes the bound one when launched with the "mobile_change" extra,
 * using the base code page. clickSend checks for an 11-digit number, requests a code and stores
 * the returned securityCode. clickSubmit sends that code with the typed one, plus securityKey in
 * change mode. If the server reports the number as existing, a dialog offers to resend with the
 * kick flag set. A static Callback, when registered, gets onSuccess after a successful bind or
 * onFail on any other finish, and is cleared either way.
 */
package com.milavan.sdk.user.account.ui;

import android.content.DialogInterface;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileRequest;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.CheckChangeMobileRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.SendChangeMobileRequest;
import com.milavan.sdk.user.login.LoginManager;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.JudgeAction;
import workflow.action.ProcessAction;
import workflow.action.PureAction;
import workflow.action.StartAction;

public class MobileBindActivity extends AbstractCheckCodeActivity {

    public interface Callback {
        void onSuccess();

        void onFail();
    }

    /**
     * Static, so it is set before this activity produces a result and read when that result
     * arrives. Because it is nulled after use, each registration is delivered at most once.
     */
    private static Callback mCallback;

    public static void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Read from the "mobile_change" extra in initViews. It selects the change requests over the
     * bind requests and stops onDestroy from clearing.
     */
    public boolean isMobileChange = false;

    private boolean operationSuccess;

    /**
     * From the "auth_result_code" extra; only the change-mode check request sends it.
     */
    private String securityKey;//request key

    public String securityCode;//验证码 host 返回码，下一步需要
    public String inputCode;//用户输入验证码

    private String phone;//新手机号

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hieSoftInput();
        // Leaving a first-time bind without success calls clearUserSendToApp. Change mode never
        // does.
        if (!isMobileChange && !operationSuccess) {
            CourierSDK.clearUserSendToApp(this);
        }
    }

    @Override
    protected void initViews() {
        isMobileChange = getIntent().getBooleanExtra("mobile_change", false);//是否走变更逻辑
        securityKey = getIntent().getStringExtra("auth_result_code");

        if (isMobileChange) {
            hideLabel1();
            hideLabel2();
            setTitle(R.string.account_mobile_change);
        } else {
            hideLabel2();
            setTitle(R.string.account_mobile_bind);
            label1.setText(R.string.account_mobile_bind_tips);
        }
        // Submit stays disabled until a send attempt finishes, whether it succeeded or failed.
        enableSubmit(false);
    }

    @Override
    protected void clickSend(View v) {
        // The phone field is assigned here, before validation, so it keeps the typed text even
        // when verifyPhone rejects it. verifyPhone shows its own toast.
        Work.make(phone = phoneInput.getText().toString())
                .judge(new JudgeAction<String>() {
                    @Override
                    public boolean judge(String phoneInput) {
                        return verifyPhone(phoneInput);
                    }
                })
                .ui(new ProcessAction<String>() {
                    @Override
                    public void process(String phone) {
                        showLoadingProgress();
                    }
                })
                .sub(new Action<String, TopDataWrap<SendBindMobileResponse>>() {
                    @Override
                    public TopDataWrap<SendBindMobileResponse> call(String phone) {
                        // One step serves both modes. The raw TopDataWrap cast lets either
                        // request's result pass under the declared type, and
                        // startAction().call(null) runs the request directly inside this step.
                        return (TopDataWrap) (isMobileChange ? new SendChangeMobileRequest(phone)
                                : new SendBindMobileCodeRequest(phone)).startAction().call(null);
                    }
                })
                .ui(new EndAction<TopDataWrap<SendBindMobileResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendBindMobileResponse> data) {
                        handleSendSuccess(data);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }

    private boolean verifyPhone(String phone) {
        // The whole string must be exactly 11 ASCII digits. "13800138000" passes; a 10-digit
        // number or one with a "+86" prefix fails.
        if (!phone.matches("[0-9]{11}")) {
            toast(R.string.account_mobile_input_incorrect);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Submit is enabled on both outcomes. Only success stores securityCode, focuses the code field
     * and starts the resend countdown; on failure the send button stays enabled for a retry.
     */
    private void handleSendSuccess(TopDataWrap<SendBindMobileResponse> data) {
        dismissLoadingProgress();
        if (data.isDataOk()) {
            securityCode = data.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();
        } else {
            enableSubmit(true);
            toast(R.string.account_code_send_fail);
        }
    }

    /**
     * Like a failed response, a request error still enables submit.
     */
    private void handleSendError(Throwable e) {
        dismissLoadingProgress();
        enableSubmit(true);
        ApiHandler.handleException(e);
    }

    @Override
    protected void clickSubmit(View v) {
        hieSoftInput();
        inputCode = codeInput.getText().toString();
        // Codes shorter than 4 characters are rejected locally; any longer code goes to the server
        // as typed.
        if (inputCode.length() < 4) {
            toast(R.string.account_code_incorrect);
        } else {
            bindPhoneAndKickOhter(false);
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhoneAndKickOhter(final boolean isKickKick) {
        // isKickKick is false on the first submit and true only when the user confirms in the
        // conflict dialog.
        Work.make()
                .ui(new PureAction() {
                    @Override
                    public void call() {
                        showLoadingProgress();
                    }
                })
                .sub(new StartAction<TopDataWrap<CheckBindMobileResponse>>() {
                    @Override
                    public TopDataWrap<CheckBindMobileResponse> start() {
                        // The change request also carries securityKey; both requests reuse the
                        // stored securityCode and inputCode.
                        return (TopDataWrap) (isMobileChange
                                ? new CheckChangeMobileRequest(securityKey, securityCode, inputCode, isKickKick)
                                : new CheckBindMobileRequest(securityCode, inputCode, isKickKick))
                                .startAction().call(null);
                    }
                })
                .ui(new EndAction<TopDataWrap<CheckBindMobileResponse>>() {
                    @Override
                    public void end(TopDataWrap<CheckBindMobileResponse> data) {
                        handleBindMobile(data);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingProgress();
                        ApiHandler.handleException(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();

    }

    /**
     * 处理绑定结果
     */
    private void handleBindMobile(TopDataWrap<CheckBindMobileResponse> data) {
        dismissLoadingProgress();
        // The existence check runs before isDataOk, so a response flagged as existing always shows
        // the dialog. The negative button only closes it; the positive one resubmits with the kick
        // flag set.
        if (data.data != null && data.data.isExist()) {
            dialogBuilder(null, data.data.courier_error.getHighLightHTMLText())
                    .setNegativeButton(R.string.account_mobile_change, null)
                    .setPositiveButton(R.string.account_kick_phone,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    bindPhoneAndKickOhter(true);
                                }
                            })
                    .create().show();
        } else if (data.isDataOk()) {
            // Marks success so onDestroy does not clear.
            operationSuccess = true;
            // Refreshes user info with no completion action, so nothing waits for the refresh.
            LoginManager.refreshUserInfo(null);
            toast(R.string.account_mobile_bind_suc);
            Keyboards.hide(codeInput);
            // With a callback: notify, clear, then finish; clearing first keeps finish from also
            // sending onFail. In change mode without a callback the activity stays open.
            if (mCallback != null) {
                mCallback.onSuccess();
                mCallback = null;
                finish();
            } else if(!isMobileChange){
                finish();
                // The activity is finished first and then still passed as the context for
                // navigation.
                CourierSDK.instance().checkAndNavigateContinue(activity);
            }
        } else {
            toast(R.string.account_operate_fail);
        }
    }

    @Override
    public void finish() {
        // Any finish while a callback is still registered reports onFail, because the success path
        // clears the callback before finishing.
        if (mCallback != null) {
            mCallback.onFail();
        }
        mCallback = null;
        super.finish();
    }
}
