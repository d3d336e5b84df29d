/*
 * Verifies the currently bound phone before allowing a change. initViews hides the phone entry,
 * shows the customer-service label and requests a code straight away. The response supplies the
 * bound number, shown highlighted in label2, and a securityCode. Submitting the typed code with
 * that securityCode finishes this screen on completion and opens "mobile_bind" in change mode.
 */
package com.milavan.sdk.user.account.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeResponse;

import workflow.CompleteListener;
import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.PureAction;

public class MobileUnBindActivity extends AbstractCheckCodeActivity {


    public String securityCode;
    public String mobile;

    @Override
    protected void initViews() {
        hideLabel1();
        hidePhoneLayout();
        enableSubmit(false);
        showLabel3();
        // The first code is sent as soon as the screen opens; the send button reuses this method
        // after the countdown ends.
        clickSend(sendButton);
    }

    @Override
    protected void clickSend(View v) {
        Work.make().ui(new PureAction() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        })
                .sub(new SendUnbindingMobileCodeRequest(true).startAction())
                .ui(new EndAction<TopDataWrap<SendUnbindingMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendUnbindingMobileCodeResponse> data) {
                        handleSendSuccess(data);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        handleSendError(e);
                    }
                })
                .flow();
    }

    private void handleSendSuccess(TopDataWrap<SendUnbindingMobileCodeResponse> data) {
        dismissLoadingProgress();
        if (data.isDataOk()) {
            mobile = data.data.mobile;
            securityCode = data.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();

            String marketTag = getString(R.string.account_code_sent_to_old);
            // mobile is formatted into the resource text and found again with indexOf, so only
            // that substring is colored. If it sits at index 5 with length 11, the span covers
            // characters 5 to 15.
            marketTag = String.format(marketTag, mobile);

            int start = marketTag.indexOf(mobile);
            SpannableStringBuilder style = new SpannableStringBuilder(marketTag);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), start, start + mobile.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            label2.setText(style);

        } else {
            // Unlike the bind screen, a failed send keeps submit disabled, since no securityCode
            // was received.
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    private void handleSendError(Throwable e) {
        dismissLoadingProgress();
        enableSubmit(false);
        ApiHandler.handleException(e);
    }

    @Override
    protected void clickSubmit(View v) {
        String inputCode = codeInput.getText().toString();
        // Same local rule as binding: fewer than 4 characters never reaches the server.
        if (inputCode.length() < 4) {
            toast(R.string.account_code_incorrect);
        } else {
            Work.make()
                    .ui(new PureAction() {
                        @Override
                        public void call() {
                            showLoadingProgress();
                        }
                    })
                    .sub(new CheckUnbindingMobileCodeRequest(securityCode, inputCode).startAction())
                    .cancelWhen(ApiHandler.defaultCancelable(activity))
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            // On error the user stays here with submit enabled to try again.
                            enableSubmit(true);
                            dismissLoadingProgress();
                            ApiHandler.handleException(e);
                        }
                    })
                    .onComplete(new CompleteListener() {
                        @Override
                        public void onCompleted() {
                            dismissLoadingProgress();
                            MobileUnBindActivity.this.finish();
                            Phoenix.navigation(activity, "mobile_bind")
                                    .appendQueryParameter("mobile_change", "YES")
                                    .thenExtra().putBoolean("mobile_change", true)
                                    .start();
                        }
                    }).flow();
        }
    }
}
