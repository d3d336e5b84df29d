/*
 * Shows a modal dialog that sends an SMS code to a given phone, lets the user type it, and reports
 * success to a listener supplied by the caller. The constructor shows the dialog and builds a
 * VerifyPhonePresenter, which registers itself back through setPresenter; it then requests the
 * first code straight away. Button clicks go to the presenter, and presenter results come back
 * through the View callbacks. A Handler drives a once-per-second resend countdown using the
 * leftSecond counter, and dismissing the dialog clears that Handler's pending messages.
 */
package com.milavan.sdk.common.widget.verify;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.multi.operate.R;

public class VerifyPhoneDialog implements VerifyPhoneContract.View {
    private static final int MSG_COUNT = 1;

    private AlertDialog dialog;
    private String mPhone;
    private VerifyPhoneContract.Presenter mPresenter;
    OnSuccessListener mOnSuccessListener;

    private TextView message;
    private EditText codeView;
    private TextView getCode;
    private TextView negative;
    private TextView positive;
    /**
     * Seconds shown on the resend button; each MSG_COUNT tick shows the value and then lowers it
     * by one.
     */
    private int leftSecond = 60;

    public VerifyPhoneDialog(Context context, String phone) {
        // 弹框，加载弹框view
        dialog = new AlertDialog.Builder(context)
                .setView(R.layout.cn_dialog_verify_phone)
                .create();
        // The findViewById calls below rely on the dialog having been shown first, because
        // AlertDialog sets up its content view when it is shown.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // 绑定控件
        message = findViewById(R.id.message);
        codeView = findViewById(R.id.code);
        getCode = findViewById(R.id.get_code);
        negative = findViewById(R.id.negative);
        positive = findViewById(R.id.positive);
        /**
         * 创建新的presenter 并且设置它为view的presenter
         */
        new VerifyPhonePresenter(this);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown so no later tick updates the views of a dismissed dialog.
                handler.removeCallbacksAndMessages(null);
            }
        });

        setPhone(phone);
        //发送验证码
        mPresenter.sendVerifyCode(phone);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet","sendCode");
                mPresenter.sendVerifyCode(mPhone);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet","codeCancel");
                Keyboards.hide(v);
                dialog.dismiss();
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Keyboards.hide(v);
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Wallet","codeComfirm");
                mPresenter.verifyCode(mPhone, codeView.getText().toString());
            }
        });
    }

    @Override
    public void setPresenter(VerifyPhoneContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @SuppressWarnings("unchecked")
    private <T> T findViewById(int id) {
        return (T) dialog.findViewById(id);
    }

    protected final String getString(int id) {
        return getContext().getString(id);
    }

    private Context getContext() {
        return dialog.getContext();
    }

    private VerifyPhoneDialog setPhone(String phone) {
        mPhone = phone;
        // Only the displayed text uses the guarded form; mPhone keeps the raw number for the
        // requests.
        phone = Phones.guarded(mPhone);
        String fmt = getString(R.string.tip_sms_code_has_send);
        fmt = String.format(fmt, phone);
        Spanned spanned = Html.fromHtml(fmt);
        message.setText(spanned);
        return this;
    }

    public VerifyPhoneDialog setOnSuccessListener(OnSuccessListener l) {
        mOnSuccessListener = l;
        return this;
    }

    @Override
    public void onError(String msg) {
        View inputField = findViewById(R.id.input_field);
        // Shakes the input field sideways for 500 ms, with offsets shrinking from 25 to 6 pixels
        // before returning to 0. ObjectAnimator needs API 11, so older devices only get the error
        // background.
        if (Build.VERSION.SDK_INT >= 11)
            ObjectAnimator.ofFloat(inputField, "translationX",
                    0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500).start();
        inputField.setBackgroundResource(R.drawable.cn_input_field_error);
    }

    @Override
    public void onCodeSendSuccess(String msg) {
        // Blocks resending and enables confirm, then starts the countdown with an immediate first
        // tick.
        getCode.setEnabled(false);
        positive.setEnabled(true);
        handler.sendEmptyMessage(MSG_COUNT);
    }

    @Override
    public void onCodeVerifySuccess(String msg) {
        Keyboards.hide(codeView);
        mOnSuccessListener.onSuccess();
        dialog.dismiss();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_COUNT == msg.what) {
                // Traced from 60: each tick shows the current value and then decrements it, so the
                // button reads 60秒 down to 1秒 over 60 seconds. The tick at 0 re-enables the
                // button, restores its label and stops the chain by not scheduling another
                // message.
                if (leftSecond <= 0) {
                    getCode.setEnabled(true);
                    getCode.setText(R.string.cn_get_verify_code);
                    leftSecond = 60;
                    handler.removeCallbacksAndMessages(null);
                } else {
                    getCode.setText(leftSecond + "秒");
                    handler.sendEmptyMessageDelayed(MSG_COUNT, 1000);
                }
                leftSecond--;
            }
        }
    };

    public interface OnSuccessListener {
        void onSuccess();
    }
}
