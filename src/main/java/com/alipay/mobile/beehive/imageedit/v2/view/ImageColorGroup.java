package com.alipay.mobile.beehive.imageedit.v2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The doodle colours: one radio button each, tinted in its colour. */
public class ImageColorGroup extends RadioGroup {

    public ImageColorGroup(Context context) {
        super(context);
    }

    public ImageColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The tint of the checked button; transparent when none is checked or it has no tint. */
    public int getCheckColor() {
        RadioButton checked = (RadioButton) findViewById(getCheckedRadioButtonId());
        ColorStateList tint = checked == null ? null : checked.getButtonTintList();
        return tint == null ? Color.TRANSPARENT : tint.getDefaultColor();
    }
}
