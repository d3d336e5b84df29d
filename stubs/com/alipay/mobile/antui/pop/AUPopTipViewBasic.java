package com.alipay.mobile.antui.pop;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the AntUI tip bar base: a container (mTipContainer) that holds the content view
 * set by the subclass, drawn on a rounded background of the given colour.
 */
public class AUPopTipViewBasic extends LinearLayout {
    protected Context mContext;
    protected LinearLayout mTipContainer;

    public AUPopTipViewBasic(Context context) {
        this(context, null);
    }

    public AUPopTipViewBasic(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mTipContainer = new LinearLayout(context);
        addView(mTipContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentView(View view) {
        mTipContainer.removeAllViews();
        mTipContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int triangleVisibility = View.GONE;

    /** The pointer triangle's visibility (View.VISIBLE, GONE...); this stand-in draws no triangle. */
    public void setTriangleVisible(int visibility) {
        triangleVisibility = visibility;
    }

    /** Fills the container with the colour, its corners rounded by the given dp. */
    public void setBgColor(int color, int cornerDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(cornerDp * getResources().getDisplayMetrics().density);
        mTipContainer.setBackground(background);
    }
}
