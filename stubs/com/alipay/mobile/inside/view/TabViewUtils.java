package com.alipay.mobile.inside.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stands in for the inside SDK's row of the recent-app panel: the app's icon above its name, at the given size. */
public class TabViewUtils extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;

    public TabViewUtils(Context context, int width, int height) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(height / 2, height / 2));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
