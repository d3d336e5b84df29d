package com.milavan.wireless.hybridx.ecology.cpt;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the hybrid ecology's dialogs (HxConfirmDialog): a plain Dialog with the app's or the
 * given theme.
 */
public class HxBaseDialog extends Dialog {

    public HxBaseDialog(Context context) {
        super(context);
    }

    public HxBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
