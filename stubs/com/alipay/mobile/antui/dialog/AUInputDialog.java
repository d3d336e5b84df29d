package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the AntUI input dialog: a title, a message, a text field and up to two buttons; a
 * tap on a button calls its listener (the confirm one with the typed text) and closes the dialog.
 */
public class AUInputDialog extends Dialog {
    public interface OnClickPositiveListener {
        void onClick(String content);
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    private final EditText inputContent;
    private final Button ensureBtn;
    private final Button cancelBtn;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public AUInputDialog(Context context, String title, String message, String positive, String negative,
                         boolean cancelable) {
        super(context);
        setCancelable(cancelable);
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
        inputContent = new EditText(context);
        root.addView(inputContent);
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
                    positiveListener.onClick(inputContent.getText().toString());
                }
                dismiss();
            }
        });
        buttons.addView(cancelBtn);
        buttons.addView(ensureBtn);
        root.addView(buttons);
        setContentView(root);
    }

    public EditText getInputContent() {
        return inputContent;
    }

    public Button getEnsureBtn() {
        return ensureBtn;
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    /** Colours the confirm button's text; an empty or unparsable colour leaves it as it is. */
    public void setPositiveTextColor(String color) {
        setTextColor(ensureBtn, color);
    }

    public void setNegativeTextColor(String color) {
        setTextColor(cancelBtn, color);
    }

    private static void setTextColor(Button button, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            button.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // not a colour: keep the button's own
        }
    }
}
