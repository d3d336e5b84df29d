package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI library's notice dialog: a title, a message and up to two buttons (cancel,
 * ensure); a tap on a button calls its listener and closes the dialog.
 */
public class AUNoticeDialog extends Dialog {
    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    private final Button ensureBtn;
    private final Button cancelBtn;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positive, String negative) {
        this(context, title, message, positive, negative, false);
    }

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positive, String negative,
                          boolean isNativeStyle) {
        this(context, title, message, positive, negative, isNativeStyle, null);
    }

    /** A notice dialog with a custom view below the message. */
    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positive, String negative,
                          boolean isNativeStyle, View content) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
        }
        if (content != null) {
            root.addView(content);
        }
        LinearLayout buttons = new LinearLayout(context);
        cancelBtn = new Button(context);
        cancelBtn.setText(negative);
        cancelBtn.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
                dismiss();
            }
        });
        ensureBtn = new Button(context);
        ensureBtn.setText(positive);
        ensureBtn.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
                dismiss();
            }
        });
        buttons.addView(cancelBtn);
        buttons.addView(ensureBtn);
        root.addView(buttons);
        setContentView(root);
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    public Button getEnsureBtn() {
        return ensureBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    /** Colours the ensure button's text; an empty or unparsable colour leaves it as it is. */
    public void setPositiveTextColor(String color) {
        setButtonTextColor(ensureBtn, color);
    }

    public void setNegativeTextColor(String color) {
        setButtonTextColor(cancelBtn, color);
    }

    private static void setButtonTextColor(Button button, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            button.setTextColor(android.graphics.Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // not a colour: keep the button's own
        }
    }

    /** How the texts above the buttons (the message and its links) react to touches. */
    public void setMsgMovementMethod(android.text.method.MovementMethod method) {
        LinearLayout root = (LinearLayout) ensureBtn.getParent().getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setMovementMethod(method);
            }
        }
    }
}
