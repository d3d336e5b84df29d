package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.milavan.sdk.common.model.CPInfo;

/** A scrolling wheel over the courier companies: their names, and the code of the one it rests on. */
public class ScrollerNumberPicker extends ItemWheelPicker<CPInfo> {

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String nameOf(CPInfo item) {
        return item.getCpName();
    }

    @Override
    protected String codeOf(CPInfo item) {
        return item.getCpCode();
    }
}
