package com.alipay.mobile.antui.basic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the AntUI dialog base: a plain Android Dialog under its name. */
public class AUDialog extends Dialog {
    public AUDialog(Context context) {
        super(context);
    }

    protected AUDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AUDialog(Context context, int theme) {
        super(context, theme);
    }
}
