package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;

import java.util.HashMap;
import java.util.Map;

/**
 * An SMS code entry with a send button: the button asks the account service to text a code to the
 * mobile number (given, or read from a field), then waits 60 seconds before it can send again.
 */
public class CNCheckSmsCodeInput extends LinearLayout {

    public interface sendSnsCodeListener {
        void onSendSuccess(CnSnsCode snsCode);

        void onSendFail(int errorCode, String errorMessage);
    }

    private static final long WAIT_MILLIS = 60 * 1000L;

    private final EditText codeInput;
    private final Button sendButton;
    private String mobile;
    private String sentMobile;
    private TextView mobileInput;
    private sendSnsCodeListener listener;

    public CNCheckSmsCodeInput(Context context) {
        this(context, null);
    }

    public CNCheckSmsCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        codeInput = new EditText(context);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint("验证码");
        addView(codeInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("获取验证码");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    public void setSendSnsCodeListener(String mobile, sendSnsCodeListener listener) {
        this.mobile = mobile;
        this.mobileInput = null;
        this.listener = listener;
    }

    public void setSendSnsCodeListener(TextView mobileInput, sendSnsCodeListener listener) {
        this.mobileInput = mobileInput;
        this.mobile = null;
        this.listener = listener;
    }

    public String getSnsCode() {
        return codeInput.getText().toString().trim();
    }

    /** The mobile that the last successfully sent code went to, or null before one was sent. */
    public String getSentMobile() {
        return sentMobile;
    }

    private void send() {
        String target = mobileInput != null ? mobileInput.getText().toString().trim() : mobile;
        if (TextUtils.isEmpty(target)) {
            if (listener != null) {
                listener.onSendFail(MtopCNRequest.ERROR_CODE_REQUEST_FAILED, "mobile is empty");
            }
            return;
        }
        sendButton.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", target);
        MtopCNRequest.send(getContext(), "sms.send", params, true, CnSnsCode.class, new CNCommonCallBack<CnSnsCode>() {
            @Override
            public void onSuccess(CnSnsCode data) {
                sentMobile = target;
                startCountDown();
                if (listener != null) {
                    listener.onSendSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                sendButton.post(new Runnable() {
                    @Override
                    public void run() {
                        sendButton.setEnabled(true);
                    }
                });
                if (listener != null) {
                    listener.onSendFail(errorCode, errorMessage);
                }
            }
        });
    }

    private void startCountDown() {
        sendButton.post(new Runnable() {
            @Override
            public void run() {
                new CountDownTimer(WAIT_MILLIS, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        sendButton.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        sendButton.setText("获取验证码");
                        sendButton.setEnabled(true);
                    }
                }.start();
            }
        });
    }
}
