package com.alipay.mobile.antui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the UI kit's progress dialog: the platform's spinning progress dialog with a message. */
public class AUProgressDialog extends ProgressDialog {
    public AUProgressDialog(Context context) {
        super(context);
    }
}
