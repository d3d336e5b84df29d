package com.alipay.mobile.inside.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the inside SDK's landscape container with its app banner; it keeps the show type (tap to show, or always shown). */
public class AromeLandscapeView extends FrameLayout {
    private int showType;

    public AromeLandscapeView(Context context) {
        super(context);
    }

    public AromeLandscapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
