package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UI library's title bar: a row with a left (back) button, a title and a right
 * button; icon-font icons are shown as their text.
 */
public class AUTitleBar extends LinearLayout {
    private final TextView mLeftButton;
    private final TextView mTitle;
    private final TextView mRightButton;

    public AUTitleBar(Context context) {
        this(context, null);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftButton = new TextView(context);
        mTitle = new TextView(context);
        mRightButton = new TextView(context);
        addView(mLeftButton);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightButton);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public void setTitleText(CharSequence title) {
        mTitle.setText(title);
    }

    public void setLeftButtonFont(int textSizePx, int color, boolean bold) {
        mLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        mLeftButton.setTextColor(color);
    }

    public void setRightButtonIcon(String icon) {
        mRightButton.setText(icon);
    }
}
