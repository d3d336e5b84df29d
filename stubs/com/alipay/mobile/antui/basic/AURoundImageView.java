package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the UI library's AURoundImageView: a plain ImageView.
 */
public class AURoundImageView extends ImageView {
    public AURoundImageView(Context context) {
        super(context);
    }

    public AURoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AURoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
