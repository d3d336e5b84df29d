package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for the AntUI icon-font view: a text view whose glyph colour follows the given states. */
public class AUIconView extends TextView {
    public AUIconView(Context context) {
        super(context);
    }

    public AUIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconfontColorStates(ColorStateList colors) {
        setTextColor(colors);
    }

    /** Shows the icon-font glyph of this code point text. */
    public void setIconfontUnicode(String unicode) {
        setText(unicode);
    }
}
