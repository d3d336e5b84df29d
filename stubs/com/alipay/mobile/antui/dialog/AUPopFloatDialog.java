package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the AntUI floating pop dialog: a custom view above a confirm and a cancel button,
 * either of which the caller may hide or take over.
 */
public class AUPopFloatDialog extends Dialog {
    private final FrameLayout customContainer;
    private final Button confirmButton;
    private final Button cancelButton;

    public AUPopFloatDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        customContainer = new FrameLayout(context);
        root.addView(customContainer);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        confirmButton = new Button(context);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    public void setCustomView(View view) {
        customContainer.removeAllViews();
        customContainer.addView(view);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    public void hideConfirmButton() {
        confirmButton.setVisibility(View.GONE);
    }

    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }
}
