/*
 * Builds and shows three custom-layout AlertDialogs for one Activity: a plain message dialog, a
 * dialog that sends an SMS code to a mobile number and checks the typed code with the server
 * before confirming, and a dialog that compares a current and a real name. Each show method first
 * closes the dialog held in mAlertDialog, then inflates and configures its layout inside
 * runOnUiThread, so callers may call it from any thread. Only one dialog is tracked at a time. The
 * show methods overwrite mAlertDialog, and every button handler closes it through
 * dismissAlertDialog before calling the caller's listener.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.ui.widget.CNCheckSmsCodeInput;

import mtopsdk.common.util.TBSdkLog;

public class DialogUtil {
    private static final String TAG = "CnLoginSDK.DialogUtil";
    /**
     * Host activity; it supplies the layout inflater, the resources, the display width and the UI
     * thread for every dialog.
     */
    private Activity mActivity;
    /**
     * The one dialog this instance tracks; a show method sets it when it builds the dialog and
     * dismissAlertDialog nulls it after closing, so button handlers close whichever dialog is
     * current.
     */
    private AlertDialog mAlertDialog;
    /**
     * Result of the latest successful SMS send from the code input; the SMS dialog's confirm
     * button reads its security code, and it stays on the instance after that dialog closes.
     */
    private CnSnsCode mCnSnsCode;

    public DialogUtil(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * Message dialog with up to two buttons; either button closes the dialog and then calls its
     * listener, which may be null.
     */
    public void showAlertTextDialog(final String title, final String msg, final String positiveTxt,
                                     final String negativeTxt, final boolean cancelTouchOutside, final View.OnClickListener positiveListner, final View.OnClickListener negativeListner) {
        // This runs before the posted build. On the UI thread runOnUiThread executes at once, and
        // from another thread both runnables are queued in call order, so the old dialog is closed
        // before the new one is assigned.
        dismissAlertDialog();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_text_layout, null);
                TextView tvTitle = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_title);
                TextView tvDesc = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_desc);
                TextView btnPositive = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_positiveBtn);
                TextView btnNegative = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_negativeBtn);
                tvTitle.setText(title);
                tvDesc.setText(msg);
                // A button is only ever made visible here; with an empty or null label it keeps
                // whatever visibility the layout gives it, though its text is still set below.
                if (!TextUtils.isEmpty(positiveTxt)){
                    btnPositive.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(negativeTxt)){
                    btnNegative.setVisibility(View.VISIBLE);
                }
                btnPositive.setText(positiveTxt);
                btnNegative.setText(negativeTxt);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing before the listener runs matters: a listener that opens another
                        // dialog assigns mAlertDialog at once on the UI thread, and a later
                        // dismiss would close that new dialog instead.
                        dismissAlertDialog();
                        if (positiveListner != null)
                            positiveListner.onClick(v);
                    }
                });
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (negativeListner != null)
                            negativeListner.onClick(v);
                    }
                });

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setView(layout);
                    // The back key does not cancel; setCanceledOnTouchOutside(true) below also
                    // turns cancelling back on in the platform Dialog, so cancelTouchOutside
                    // decides both.
                    builder.setCancelable(false);

                    mAlertDialog = builder.create();
                    // A transparent window background leaves only the inflated layout's own
                    // drawing visible instead of the default dialog frame.
                    mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mAlertDialog.setCanceledOnTouchOutside(cancelTouchOutside);

                    mAlertDialog.show();
                    Display display = mActivity.getWindowManager().getDefaultDisplay();

                    WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
                    // Width is applied after show() so it replaces the size the window gets when
                    // shown; 80% of a 1080-pixel display gives 864 pixels, and the cast truncates
                    // any fraction.
                    params.width = (int) (display.getWidth() * 0.8);
                    mAlertDialog.getWindow().setAttributes(params);
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Asks for the SMS code sent to mobile; the confirm button closes the dialog only after the
     * server accepts the code, while the cancel button closes it at once.
     */
    public void showAlertSmsDialog(final String title, final String mobile, final String positiveTxt,
                                             final String negativeTxt, final boolean cancelTouchOutside, final View.OnClickListener positiveListner, final View.OnClickListener negativeListner) {
        dismissAlertDialog();

        // These strings are read on the calling thread and captured as finals for the UI-thread
        // runnable and the click handler.
        final String mobileEmpty =  this.mActivity.getResources().getString(R.string.cnloginsdk_mobile_empty);
        final String captchaError =  this.mActivity.getResources().getString(R.string.cnloginsdk_captcha_error);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_sms_layout, null);
                TextView tvTitle = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_title);
                TextView tvMobile = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_desc);
                TextView btnPositive = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_positiveBtn);
                TextView btnNegative = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_negativeBtn);
                final CNCheckSmsCodeInput mSmsCodeInput = (CNCheckSmsCodeInput) layout.findViewById(R.id.cnloginsdk_dialog_sms_code_input);
                // The input sends the code to mobile; only a successful send stores a CnSnsCode,
                // and a failed send leaves mCnSnsCode as it was.
                mSmsCodeInput.setSendSnsCodeListener(mobile, new CNCheckSmsCodeInput.sendSnsCodeListener() {
                    @Override
                    public void onSendSuccess(CnSnsCode cnSnsCode) {
                        mCnSnsCode = cnSnsCode;
                    }
                    @Override
                    public void onSendFail(int errCode, String errInfo) {

                    }
                });
                tvTitle.setText(title);
                tvMobile.setText(mobile);
                btnPositive.setText(positiveTxt);
                btnNegative.setText(negativeTxt);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Checks run in order: empty input shows the mobile-empty message, a
                        // missing send result shows the captcha-error message, and only then is
                        // the code sent for checking.
                        String smsCodeInput = mSmsCodeInput.getSnsCode();
                        if (TextUtils.isEmpty(smsCodeInput)) {
                            ToastUtil.Show2UI(mActivity, mobileEmpty);
                        } else {
                            if (mCnSnsCode != null) {
                                // The server compares the typed code with the security code
                                // returned by the send; the dialog stays open until onSuccess.
                                MtopCNRequest.checkSnsCode(mCnSnsCode.getSecurityCode(), smsCodeInput, new CNCommonCallBack<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        dismissAlertDialog();
                                        // The view captured from the click is passed on, so the
                                        // listener receives the confirm button.
                                        if (positiveListner != null)
                                            positiveListner.onClick(v);
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errInfo) {
                                        // On failure the server's errInfo is shown and the dialog
                                        // stays open for another try.
                                        ToastUtil.Show2UI(mActivity, errInfo);
                                    }
                                });
                            } else {
                                ToastUtil.Show2UI(mActivity, captchaError);
                            }
                        }
                    }
                });
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (negativeListner != null)
                            negativeListner.onClick(v);
                    }
                });

                // As in the other two dialogs this build is wrapped in try, so an exception
                // from show() is swallowed and no dialog appears.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setView(layout);
                    builder.setCancelable(false);

                    mAlertDialog = builder.create();
                    mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mAlertDialog.setCanceledOnTouchOutside(cancelTouchOutside);
                    mAlertDialog.show();

                    Display display = mActivity.getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
                    // A little wider than the other two dialogs: 85% of a 1080-pixel display is
                    // 918 pixels.
                    params.width = (int) (display.getWidth() * 0.85);
                    mAlertDialog.getWindow().setAttributes(params);
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Shows the current name and the name it would change to, each behind a resource prefix, with
     * the same button behaviour as the message dialog.
     */
    public void showAlertChcekDialog(final String title, final String msg, final String positiveTxt,
                                     final String negativeTxt, final String currName, final String realName, final boolean cancelTouchOutside, final View.OnClickListener positiveListner, final View.OnClickListener negativeListner) {
        dismissAlertDialog();
        // The prefixes are resolved on the calling thread before the UI work is posted.
        final String currentNamePrefix =  mActivity.getResources().getString(R.string.cnloginsdk_current_name);
        final String upgradeNamePrefix =  mActivity.getResources().getString(R.string.cnloginsdk_upgrade_name);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View layout = LayoutInflater.from(mActivity).inflate(R.layout.cnloginsdk_dialog_check_name_layout, null);
                TextView tvTitle = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_title);
                TextView tvMobile = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_desc);
                TextView tvCurrentName = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_check_name_current);
                TextView tvRealName = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_check_name_real);
                TextView btnPositive = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_positiveBtn);
                TextView btnNegative = (TextView) layout.findViewById(R.id.cnloginsdk_dialog_text_negativeBtn);
                tvTitle.setText(title);
                tvMobile.setText(msg);
                if (!TextUtils.isEmpty(positiveTxt)){
                    btnPositive.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(negativeTxt)){
                    btnNegative.setVisibility(View.VISIBLE);
                }
                btnPositive.setText(positiveTxt);
                btnNegative.setText(negativeTxt);

                // This is plain string concatenation, so a null name appears as the text null
                // after the prefix.
                tvCurrentName.setText(currentNamePrefix + currName);
                tvRealName.setText(upgradeNamePrefix + realName);
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (positiveListner != null)
                            positiveListner.onClick(v);
                    }
                });
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (negativeListner != null)
                            negativeListner.onClick(v);
                    }
                });

                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setView(layout);
                    builder.setCancelable(false);

                    mAlertDialog = builder.create();
                    mAlertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    mAlertDialog.setCanceledOnTouchOutside(cancelTouchOutside);

                    mAlertDialog.show();
                    Display display = mActivity.getWindowManager().getDefaultDisplay();

                    WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
                    params.width = (int) (display.getWidth() * 0.8);
                    mAlertDialog.getWindow().setAttributes(params);
                } catch (Exception ignore) {
                }
            }
        });
    }

    /**
     * Closes the tracked dialog on the UI thread and clears the field; it does nothing when no
     * dialog is showing.
     */
    public void dismissAlertDialog() {
        // The outer check avoids posting work when nothing is showing; the inner check repeats it
        // because the field may have been replaced or cleared before the runnable runs.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAlertDialog != null && mAlertDialog.isShowing()) {
                        try {
                            mAlertDialog.dismiss();
                        } catch (Exception e) {
                            TBSdkLog.d("login.DialogHelper", e.getMessage());
                        } finally {
                            // Cleared even if dismiss throws, so a later call never retries a
                            // dialog that failed to close, and the next show starts from null.
                            mAlertDialog = null;
                        }
                    }
                }
            });
        }
    }
}
