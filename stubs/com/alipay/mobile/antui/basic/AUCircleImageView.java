package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the UI kit's round image view: a plain image view here. */
public class AUCircleImageView extends ImageView {
    public AUCircleImageView(Context context) {
        super(context);
    }

    public AUCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
