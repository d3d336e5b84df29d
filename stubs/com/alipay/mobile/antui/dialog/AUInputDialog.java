package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.widget.EditText;

/**
 * Stand-in for the AntUI input dialog: the notice dialog with a text field below its message; the
 * confirm button's listener gets the typed text.
 */
public class AUInputDialog extends AUNoticeDialog {
    public interface OnClickPositiveListener {
        void onClick(String content);
    }

    private final EditText inputContent;

    public AUInputDialog(Context context, String title, String message, String positive, String negative,
                         boolean cancelable) {
        this(context, title, message, positive, negative, cancelable, new EditText(context));
    }

    private AUInputDialog(Context context, String title, String message, String positive, String negative,
                          boolean cancelable, EditText inputContent) {
        super(context, title, message, positive, negative, false, inputContent);
        this.inputContent = inputContent;
        setCancelable(cancelable);
    }

    public EditText getInputContent() {
        return inputContent;
    }

    public void setPositiveListener(final OnClickPositiveListener listener) {
        super.setPositiveListener(listener == null ? null : new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                listener.onClick(inputContent.getText().toString());
            }
        });
    }
}
