package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The SMS code entry under the name the mobile confirmation page uses. */
public class CNCheckSnsCodeInput extends CNCheckSmsCodeInput {
    public CNCheckSnsCodeInput(Context context) {
        super(context);
    }

    public CNCheckSnsCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
