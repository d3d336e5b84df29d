package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the UI library's AUTextView: a plain TextView.
 */
public class AUTextView extends TextView {
    public AUTextView(Context context) {
        super(context);
    }

    public AUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float baseTextSize = -1;

    /** Scales the text from its size before the first scaling (1.0 keeps it). */
    public void setScaleRate(float rate) {
        if (baseTextSize < 0) {
            baseTextSize = getTextSize();
        }
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, baseTextSize * rate);
    }
}
