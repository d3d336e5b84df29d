package com.milavan.cnloginsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The account pages' title bar: a back control and the title (the view's content description). */
public class CNTitleBar extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;

    public CNTitleBar(Context context) {
        this(context, null);
    }

    public CNTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backView = new TextView(context);
        backView.setText("<");
        backView.setPadding(pad, pad, pad, pad);
        addView(backView);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setText(getContentDescription());
        addView(titleView);
    }

    public void setOnBackLisstener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
