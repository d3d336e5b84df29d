/*
 * Verifies the signed-in account's device before logging back in, using either an SMS code or an
 * Alipay authorization. initViews sends a code as soon as the screen opens, and a successful send
 * stores `mobile` and `securityCode`. clickSubmit then returns that `securityCode` together with
 * the typed code. The SMS check and the Alipay path through onAuthSuccess both end in
 * handleCheckSuccess, which marks the operation successful, logs out and logs back in with
 * `cpUserInfo`. onDestroy reads that success flag to decide whether pending user info for the app
 * is cleared.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.api.login.device.DeviceChangeByAliapyRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeCheckCodeRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeSendCodeRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeSendCodeResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.milavan.sdk.user.push.ACCSPushManager;

import workflow.CompleteListener;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.PureAction;

public class DeviceCheckActivity extends AbstractCheckCodeActivity implements BindAlipayContract.View {

    /**
     * Filled from a successful send-code response and sent back with the typed code in
     * clickSubmit; it stays null until a send succeeds.
     */
    public String securityCode;
    /**
     * Phone number from the send-code response, shown highlighted in label2.
     */
    public String mobile;
    private Button checkViaAlipayButton;
    private BindAlipayContract.Presenter bindAlipayPresenter;
    /**
     * Set only in handleCheckSuccess and read in onDestroy.
     */
    private boolean operationSuccess;
    /**
     * Re-read from the account service on every send and Alipay attempt, then reused by the code
     * check and the re-login.
     */
    private UserInfo cpUserInfo;


    @Override
    protected void initViews() {
        label1.setText(R.string.account_device_check_tips);
        hideLabel2();
        hidePhoneLayout();
        // Submit stays disabled until a code has been sent successfully, so a check never runs
        // without a `securityCode`.
        enableSubmit(false);
        checkViaAlipayButton = (Button) findViewById(R.id.checkViaAlipayButton);
        checkViaAlipayButton.setVisibility(View.VISIBLE);
        checkViaAlipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDeviceByAlipay();
            }
        });
        // The presenter reports back through this activity's BindAlipayContract.View callbacks,
        // such as onAuthSuccess and onRequestError.
        bindAlipayPresenter = new BindAlipayPresenter(this);
        // Sends the first code immediately on opening, passing sendButton as the clicked view.
        clickSend(sendButton);
    }

    private void checkDeviceByAlipay() {
        // The outcome arrives asynchronously through onAuthSuccess, onAlipayNoBound or
        // onRequestError.
        bindAlipayPresenter.authOnly();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear the user info pending for the app unless the device check succeeded.
        if (!operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    @Override
    protected void clickSend(View v) {
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        UserInfoModel userModel = new UserInfoModel(cpUserInfo);
        // The chain shows progress on the UI thread, runs the request in `sub`, and handles the
        // result back on the UI thread; `cancelWhen` ties the work to this activity's lifetime.
        Work.make().ui(new PureAction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).sub(new DeviceChangeSendCodeRequest(userModel.loginId, userModel.deviceId).startAction())
                .ui(new EndAction<TopDataWrap<DeviceChangeSendCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<DeviceChangeSendCodeResponse> topData) {
                        handleSendSuccess(topData);
                    }
                }).cancelWhen(ApiHandler.defaultCancelable(activity))
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                }).flow();

    }

    private void handleSendSuccess(TopDataWrap<DeviceChangeSendCodeResponse> topData) {
        dismissLoadingProgress();
        // A failed send disables submit and leaves `mobile`, `securityCode` and the counter
        // untouched.
        if (topData.isDataOk()) {
            mobile = topData.data.mobile;
            securityCode = topData.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();
            String text = String.format(getString(R.string.account_code_sent), mobile);
            // The highlight covers just the phone number; for example, if the text is "Sent to
            // 13800000000", index is 8 and the span runs from 8 to 19.
            int index = text.indexOf(mobile);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)),
                    index, index + mobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            label2.setVisibility(View.VISIBLE);
            label2.setText(style);
        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    private void handleSendError(Throwable e) {
        dismissLoadingProgress();
        // Keeps submit off after a failed send so no check is attempted without a fresh
        // `securityCode`.
        enableSubmit(false);
        ApiHandler.handleException(e);
    }

    @Override
    protected void clickSubmit(View v) {
        String code = codeInput.getText().toString();
        // Codes shorter than four characters are rejected locally and no request is made.
        if (code.length() < 4) {
            toast(R.string.account_code_incorrect);
            return;
        } else {

            Work.make().ui(new PureAction() {
                @Override
                public void call() {
                    showLoadingProgress();
                }
            }).sub(new DeviceChangeCheckCodeRequest(securityCode, code, cpUserInfo.getLoginId()).startAction())
                    .cancelWhen(ApiHandler.defaultCancelable(activity))
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            // Re-enables submit so the user can correct the code and try again.
                            enableSubmit(true);
                            dismissLoadingProgress();
                            ApiHandler.handleException(e);
                        }
                    }).onComplete(new CompleteListener() {
                @Override
                public void onCompleted() {
                    handleCheckSuccess();
                }
            }).flow();
        }
    }

    private void handleCheckSuccess() {
        // Set before the re-login, so that onDestroy, which runs after finish, keeps the pending
        // user info.
        operationSuccess = true;
        // Logging out first means the new session is built from `cpUserInfo` once the device is
        // verified.
        CourierSDK.instance().logout();
        CourierSDK.instance().login(this, cpUserInfo, new LoginListener() {
            @Override
            public void onSuccess() {
                dismissLoadingProgress();
                CourierSDK.instance().checkAndNavigateContinue(activity);
                // Removes the check screen once navigation has continued.
                DeviceCheckActivity.this.finish();
            }

            @Override
            public void onFailure(LoginError loginError) {
                // On failure the screen stays open and `operationSuccess` stays true.
                toast(loginError.message);
                dismissLoadingProgress();
            }
        });
    }


    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {

    }

    @Override
    public Activity provideActivity() {
        // Gives the presenter this activity as its host.
        return this;
    }

    @Override
    public void onAlipayNoBound() {
        toast(R.string.alipay_not_bound);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult auth) {
        // The authorization code is sent with the login id and device id as the alternative proof
        // for the device change.
        String authCode = auth.getAuthCode();
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        UserInfoModel userModel = new UserInfoModel(cpUserInfo);
        Work.make().ui(new PureAction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).sub(new DeviceChangeByAliapyRequest(userModel.loginId, authCode, userModel.deviceId).startAction())
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingProgress();
                        ApiHandler.handleException(e);
                    }
                }).onComplete(new CompleteListener() {
            @Override
            public void onCompleted() {
                handleCheckSuccess();
            }
        }).flow();
    }

    @Override
    public void onRequestError(String msg) {
        // Shows a fixed failure message rather than the presenter's `msg`.
        toast(R.string.alipay_auth_failed);
    }

    @Override
    public void onBoundSuccess(String alipayAccount) {

    }

    @Override
    public boolean onBoundFailed(HighLightError msg) {
        return false;
    }

    @Override
    public void setProgressDialogVisibility(boolean flag) {

    }
}
