package com.alipay.mobile.aompdevice.passport;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.aompdevice.AompDeviceResources.StringResources;

/**
 * The dialog shown while a passport is held to the reader: the page's tip, a status line, a
 * progress indicator that advances a dot per tick, and a cancel button.
 */
public class AuthenticationDialog extends Dialog {
    private final TextView mMessage;
    private final TextView mStatus;
    private final TextView mIndicator;
    private final TextView mCancel;
    private int mTicks;

    public AuthenticationDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        mMessage = new TextView(context);
        mStatus = new TextView(context);
        mIndicator = new TextView(context);
        mCancel = new TextView(context);
        mCancel.setId(android.R.id.button2);
        mCancel.setText(StringResources.aomp_passport_auth_cancel);
        mCancel.setPadding(0, padding, 0, 0);
        layout.addView(mMessage);
        layout.addView(mStatus);
        layout.addView(mIndicator);
        layout.addView(mCancel);
        setContentView(layout);
        setCancelable(false);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
        mMessage.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setStatus(int resId) {
        mStatus.setText(resId);
    }

    public CharSequence getStatus() {
        return mStatus.getText();
    }

    public AuthenticationDialog setCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
        return this;
    }

    /** One tick of the reading indicator: one to three dots, in turn. */
    public void updateIndicator() {
        mTicks = mTicks % 3 + 1;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < mTicks; i++) {
            dots.append('\u2022');
        }
        mIndicator.setText(dots);
    }

    public void showSuccess() {
        mIndicator.setText("\u2713");
        mCancel.setVisibility(View.GONE);
    }

    public void showFailure() {
        mIndicator.setText("\u2717");
        mCancel.setVisibility(View.GONE);
    }
}
