package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/** A mobile number entry field. */
public class CNMobileInput extends LinearLayout {
    private final EditText mobileInput;

    public CNMobileInput(Context context) {
        this(context, null);
    }

    public CNMobileInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        mobileInput = new EditText(context);
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileInput.setHint("手机号");
        addView(mobileInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getMobileInput() {
        return mobileInput;
    }
}
